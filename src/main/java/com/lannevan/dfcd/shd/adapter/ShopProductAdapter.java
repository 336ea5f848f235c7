/*
 * Fills each product row of one store in the cart confirmation screen: name, optional rule text,
 * price, count, specs, image and a promotion line. Only the first promotion activity attached to a
 * product is read, and it must be marked selected to show anything. Type 1 or 3 builds a gift list
 * from the activity's gift products and coupon gifts, and type 0 shows a money reduction. Every
 * other case hides the promotion row. ShopStoreAdapter creates one instance per store, keeps it,
 * and calls notifyDataSetChanged on it when it redraws store rows.
 */
package com.lannevan.dfcd.shd.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Asd;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.ui.shopcar.ShopcarConUI;
import com.lannevan.dfcd.shd.utils.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 内层：商品列表适配器
 */
public class ShopProductAdapter extends BaseAdapter {

    /**
     * Cached child views of one product row, stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_price;
        TextView tv_count;
        ImageView iv_img;
        TextView tv_manjian;
        TextView tv_manjian_name;
        TextView js_tv_specsinfo;
        LinearLayout zenpin_ll;


    }

    /**
     * Holds one false per product, filled in the constructor; it is exposed through getSelect, and
     * nothing in this class changes it.
     */
    private final List<Boolean> selected = new ArrayList<>();
    private ShopcarConUI context;
    private LayoutInflater inflater;
    private List<Skuscd> list;
    /**
     * The outer store adapter and this store's index in it, both kept from the constructor.
     */
    private ShopStoreAdapter adapter;
    private CartList cartList;
    private int storePosition;

    /**
     * BitmapUtils from xUtils loads each product image into its ImageView.
     */
    private BitmapUtils bitmapUtils = new BitmapUtils();
    List<Shops> shops;
    List<Integer> intid;


    public ShopProductAdapter(ShopcarConUI context,
                              List<Skuscd> list,
                              ShopStoreAdapter adapter,
                              int storePosition) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.adapter = adapter;
        this.storePosition = storePosition;
        this.context = context;
        this.cartList = cartList;
        shops = new ArrayList<>();
        intid = new ArrayList<>();

        // The flag list matches the product list in size, so getSelect().get(i) lines up with
        // product i.
        for (int i = 0; i < list.size(); i++) {
            getSelect().add(false);
        }

    }

    public List<Boolean> getSelect() {
        return selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopcarcon_mall_item, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) convertView.findViewById(R.id.shopcarcon_name_tv);
            vh.tv_price = (TextView) convertView.findViewById(R.id.shopcarcon_price_tv);
            vh.tv_count = (TextView) convertView.findViewById(R.id.shopcarcon_count_tv);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.shopcar_ont_item_iv);
            vh.tv_manjian = (TextView) convertView.findViewById(R.id.tv_manjian);
            vh.tv_manjian_name = (TextView) convertView.findViewById(R.id.tv_manjian_name);
            vh.js_tv_specsinfo = (TextView) convertView.findViewById(R.id.js_tv_specsinfo);
            vh.zenpin_ll = (LinearLayout) convertView.findViewById(R.id.zenpin_ll);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        final DecimalFormat df = new DecimalFormat("0.00");
        final Skuscd product = list.get(position);
        // A null or empty activity list hides the promotion row, which is needed because a
        // recycled view may still show an earlier row's promotion.
        if (null != list.get(position).getAsd() && list.get(position).getAsd().size() > 0) {
            List<Asd> promotionActivityList = list.get(position).getAsd();
            // 只看第一个活动
            Asd zengpinlist = promotionActivityList.get(0);
            if (zengpinlist.getIsselect()) {
                if (zengpinlist.getType() == 3 || zengpinlist.getType() == 1) {
                    vh.zenpin_ll.setVisibility(View.VISIBLE);
                    vh.tv_manjian_name.setVisibility(View.VISIBLE);
                    vh.tv_manjian_name.setText("满赠:  ");
                    StringBuilder shopzengpin = new StringBuilder();// 商家赠品

                    // Each gift product becomes "name x count", marked "(已赠完)" when its stock is
                    // zero or less. Line breaks go only between entries of the same list, e.g.
                    // gifts A (count 1) and B (count 2, stock 0) give "A x 1\r\nB x 2(已赠完)".
                    for (int j = 0; j < zengpinlist.getSkuscd().size(); j++) {
                        String zengpinname = zengpinlist.getSkuscd().get(j).getName() + " x " + zengpinlist.getSkuscd().get(j).getCount();
                        if (zengpinlist.getSkuscd().get(j).getStock() > 0){
                            shopzengpin.append(zengpinname);
                        }else{
                            shopzengpin.append(zengpinname + "(已赠完)");
                        }

                        if (zengpinlist.getSkuscd().size() > 0 && j < zengpinlist.getSkuscd().size() - 1) {
                            shopzengpin.append("\r\n");
                        }
                    }

                    // Coupon gifts follow the products in the same text, written as face value
                    // plus "元优惠券 x" and count, with the same stock marking.
                    for (int j = 0; j < zengpinlist.getGifscd().size(); j++) {
                        String zenOucouponname = zengpinlist.getGifscd().get(j).getFacevalue() + "元优惠券 x " + zengpinlist.getGifscd().get(j).getCount();
                        if (zengpinlist.getGifscd().get(j).getStock() > 0){
                            shopzengpin.append(zenOucouponname);
                        }else{
                            shopzengpin.append(zenOucouponname + "(已赠完)");
                        }
                        if (zengpinlist.getGifscd().size() > 0 && j < zengpinlist.getGifscd().size() - 1) {
                            shopzengpin.append("\r\n");
                        }
                    }
                    vh.tv_manjian.setText(shopzengpin.toString());


                }
                else if (zengpinlist.getType() == 0)
                {
                    // Type 0 is a cash reduction: the row shows delmoney followed by 元, e.g. 10
                    // gives "10元".
                    vh.zenpin_ll.setVisibility(View.VISIBLE);
                    vh.tv_manjian_name.setText("减免:  ");
                    vh.tv_manjian.setText(zengpinlist.getDelmoney() + "元");
                }
                else {
                    // Any other activity type shows no promotion row.
                    vh.zenpin_ll.setVisibility(View.GONE);
                }

            } else {
                vh.zenpin_ll.setVisibility(View.GONE);
            }

        } else {
            vh.zenpin_ll.setVisibility(View.GONE);
        }
        vh.tv_name.setText(product.getName());
        // When the product has rule text, the name is rebuilt as HTML with that text in red
        // parentheses, replacing the plain name set just above.
        if (!StringUtils.isNull(product.getActruleinfo())) {
            vh.tv_name.setText(Html.fromHtml(product.getName() + "(<font color='red'>" + product.getActruleinfo() + "</font>)"));
        }
        // Price is always shown with two decimals, e.g. 12.5 becomes "12.50".
        String htmlprice = df.format(product.getPrice().doubleValue());

        vh.tv_price.setText(htmlprice + "");
        vh.tv_count.setText("x" + String.valueOf(list.get(position).getCount()));
        vh.js_tv_specsinfo.setText(list.get(position).getSpecsinfo());
        // An empty image address shows the built-in placeholder drawable instead of loading
        // anything.
        if (product.getImg().equals("")) {
            vh.iv_img.setImageResource(R.drawable.zanwu);
        } else {
            bitmapUtils.display(vh.iv_img, product.getImg());
        }
        return convertView;
    }


}
