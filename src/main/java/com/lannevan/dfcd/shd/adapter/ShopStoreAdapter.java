/*
 * Shows each store of the cart as an outer row that holds a nested list of its products plus that
 * store's selected promotion. The constructor builds one ShopProductAdapter per store, in store
 * order, and getView reattaches the matching one to the row's CustomListView, so store i always
 * pairs with pAdapterList entry i. Each selected activity of the store writes its type name and
 * either a reduction amount or a gift list into the header views, then asks every product adapter
 * to refresh. getPAdapter and getPAdapterList give the screen access to those inner adapters by
 * store position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Asd;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.ui.shopcar.ShopcarConUI;
import com.lannevan.dfcd.shd.utils.CustomListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 外层：店铺信息适配
 */
public class ShopStoreAdapter extends BaseAdapter {

    /**
     * Cached views of one store row, kept as the row tag so a recycled row reuses them.
     */
    public class ViewHolder {

        public TextView tv_shopname;
        public CustomListView lv_shopconproduct;
        public TextView tv_shopads;
        public TextView tv_manzen_name;
        public TextView tv_manzenshopname;
        public LinearLayout ll_manzenname;
    }

    /**
     * Holds one false per store, added in the constructor; only getSelect exposes it here.
     */
    private final LinkedList<Boolean> selected = new LinkedList<>();
    private ShopcarConUI context;
    private LayoutInflater inflater;
    /**
     * Created once, so each store keeps the same product adapter, and the row state it holds,
     * across redraws.
     */
    private List<ShopProductAdapter> pAdapterList = new ArrayList<>();
    private CartList list;
    

    public ShopStoreAdapter(ShopcarConUI context,
                            CartList list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;

        // getShops() must be non-null here; each store's product list goes into its own adapter
        // together with the store index.
        for (int i = 0; i < list.getShops().size(); i++) {
            getSelect().add(false);

            pAdapterList.add(new ShopProductAdapter(context,
                    list.getShops().get(i).getSkuscd(), this, i));
        }
    }

    public List<Boolean> getSelect() {
        return selected;
    }


    @Override
    public int getCount() {
        return list.getShops().size();
    }

    @Override
    public Object getItem(int position) {
        return list.getShops().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopcarcon_mall_title, null);
            vh = new ViewHolder();
            vh.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            vh.lv_shopconproduct = (CustomListView) convertView.findViewById(R.id.lv_shopconproduct);
            vh.tv_shopads = (TextView) convertView.findViewById(R.id.tv_shopads);
            vh.tv_manzen_name = (TextView) convertView.findViewById(R.id.tv_manzen_name);
            vh.tv_manzenshopname = (TextView) convertView.findViewById(R.id.tv_manzenshopname);
            vh.ll_manzenname = (LinearLayout) convertView.findViewById(R.id.ll_manzenname);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 再给内层listview赋值
        vh.lv_shopconproduct.setAdapter(pAdapterList.get(position));
        final Shops shop = list.getShops().get(position); // 取到对应店铺
        final List<Asd> activity = shop.getAsd();                        // 活动集合
        // A shop with no activity list hides the gift row and tv_shopads.
        if (null != activity) {                                //判断店铺是否参加活动
            // Activities are handled in list order and all write the same views, so when several
            // are selected the last one's text stays. An unselected activity hides the gift row
            // even if an earlier one showed it.
            for (int s = 0; s < activity.size(); s++) {
                if (activity.get(s).getIsselect()) {

                    int activeps = activity.get(s).getType();
                    // Type 0 is a reduction: the header shows the type name and delmoney joined by
                    // a full-width colon, and the gift row is hidden.
                    if(activeps == 0){
                        vh.tv_shopads.setVisibility(View.VISIBLE);
                        vh.ll_manzenname.setVisibility(View.GONE);
                        vh.tv_shopads.setText(activity.get(s).getTypename() + "：" + activity.get(s).getDelmoney());
                        // Every product adapter is refreshed, not just this store's, so all
                        // product rows redraw.
                        for (int m = 0; m < pAdapterList.size(); m++) {
                            pAdapterList.get(m).notifyDataSetChanged();

                        }

                    }else if(activeps == 1)       //满赠
                    {
                        // Coupon gifts are read from activity s; with no coupons this block
                        // does nothing.
                        for (int v = 0; v < activity.get(s).getGifscd().size(); v++) {
                            vh.ll_manzenname.setVisibility(View.VISIBLE);
                            vh.tv_shopads.setVisibility(View.VISIBLE);
                            vh.tv_shopads.setText(activity.get(s).getTypename());
                            StringBuilder shopzengpin = new StringBuilder();// 商家赠品
                            // Coupons are listed as face value with 元优惠券 and count, one per line,
                            // with "(已赠完)" added when stock is zero or less; e.g. face values 5
                            // and 10 with counts 1 and 2 give "5元优惠券 x 1\r\n10元优惠券 x 2".
                            for (int j = 0; j < activity.get(s).getGifscd().size(); j++) {
                                String zenOucouponname = activity.get(s).getGifscd().get(j).getFacevalue() + "元优惠券 x " + activity.get(s).getGifscd().get(j).getCount();
                                if (activity.get(s).getGifscd().get(j).getStock() > 0){
                                    shopzengpin.append(zenOucouponname);
                                }else{
                                    shopzengpin.append(zenOucouponname + "(已赠完)");
                                }
                                if (activity.get(s).getGifscd().size() > 0 && j < activity.get(s).getGifscd().size() - 1) {
                                    shopzengpin.append("\r\n");
                                }
                            }
                            vh.tv_manzenshopname.setText(shopzengpin.toString());
                            for (int m = 0; m < pAdapterList.size(); m++) {
                                pAdapterList.get(m).notifyDataSetChanged();

                            }

                        }
                        // Gift products are read next and must be non-null. When present they
                        // replace the coupon text in tv_manzenshopname, so only the product gifts
                        // are shown if an activity has both.
                        List<Skuscd> skuscd = activity.get(s).getSkuscd();
                        if (!skuscd.isEmpty()) {
                            for (int v = 0; v < skuscd.size(); v++) {
                                vh.ll_manzenname.setVisibility(View.VISIBLE);
                                vh.tv_shopads.setVisibility(View.VISIBLE);
                                vh.tv_shopads.setText(activity.get(s).getTypename());
                                StringBuilder shopzengpin = new StringBuilder();// 商家赠品
                                for (int j = 0; j < skuscd.size(); j++) {
                                    String zengpinname = skuscd.get(j).getName()
                                            + " x " + skuscd.get(j).getCount();
                                    if (skuscd.get(j).getStock() > 0) {
                                        shopzengpin.append(zengpinname);
                                    } else {
                                        shopzengpin.append(zengpinname + "(已赠完)");
                                    }
                                    if (skuscd.size() > 0 && j < skuscd.size() - 1) {
                                        shopzengpin.append("\r\n");
                                    }
                                }

                                vh.tv_manzenshopname.setText(shopzengpin.toString());
                                for (int m = 0; m < pAdapterList.size(); m++) {
                                    pAdapterList.get(m).notifyDataSetChanged();

                                }
                            }
                        }

                    }
                } else {
                    // An unselected activity hides only the gift row; tv_shopads keeps whatever it
                    // showed before.
                    vh.ll_manzenname.setVisibility(View.GONE);
                }
            }
        } else {
            vh.ll_manzenname.setVisibility(View.GONE);
            vh.tv_shopads.setVisibility(View.GONE);

        }
        // The store name is set on every path, after the promotion views.
        vh.tv_shopname.setText(shop.getShopname());
        return convertView;

    }

    /**
     * leftPosition is a store index and must be below the number of stores.
     */
    public ShopProductAdapter getPAdapter(int leftPosition) {
        return pAdapterList.get(leftPosition);
    }

    public List<ShopProductAdapter> getPAdapterList() {
        return pAdapterList;
    }


}
