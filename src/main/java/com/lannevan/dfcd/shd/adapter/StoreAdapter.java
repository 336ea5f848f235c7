/*
 * Binds one cart row per shop in a CartList. Each row shows the shop name, a selection checkbox, a
 * nested product list and promotion text taken from the shop's first Asd entry. setList rebuilds
 * one ProductAdapter per shop in shop order, so index i of pAdapterList belongs to shop i, and
 * getView attaches that adapter to the row's nested list by position. Tapping a shop checkbox
 * turns the shop's cart line ids into a comma-joined string, plus a same-length string of "1" or
 * "0". It hands both to ShopCarUI.selCartList and then rebinds the rows.
 */
package com.lannevan.dfcd.shd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Asd;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.utils.CustomListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private CartList list;
    /**
     * Emptied by setList; getSelect hands out this same list object, so callers read and write it
     * directly.
     */
    private final LinkedList<Boolean> selected = new LinkedList<Boolean>();
    /**
     * Holds one ProductAdapter per shop, in the same order as list.getShops(); getView and
     * getPAdapter index it by shop position.
     */
    private List<ProductAdapter> pAdapterList = new ArrayList<ProductAdapter>();
    private ShopCarUI context;

    /**
     * Clears both per-shop lists before the null check, so a null list leaves getCount at 0 and no
     * product adapters. For a non-null list, each shop gets a new ProductAdapter built from its
     * Skuscd list.
     */
    public void setList(CartList list) {
        this.list = list;
        pAdapterList.clear();
        selected.clear();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getShops().size(); i++) {
            // Passes this adapter and the shop index i, so each product adapter is tied to its
            // parent and to its shop's position.
            ProductAdapter productAdapter = new ProductAdapter(this.context, list.getShops().get(i).getSkuscd(),this,i);
            pAdapterList.add(productAdapter);
        }
        notifyDataSetChanged();
    }

    public List<Boolean> getSelect() {
        return this.selected;
    }

    /**
     * Throws IndexOutOfBoundsException for an index at or beyond the number of shops given to
     * setList.
     */
    public ProductAdapter getPAdapter(int index) {
        return pAdapterList.get(index);
    }

    public List<ProductAdapter> getPAdapterList() {
        return pAdapterList;
    }

    public StoreAdapter(ShopCarUI context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.getShops().size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes setList was given a non-null list; otherwise getCount returns 0, so a list view
        // asks for no items.
        return list.getShops().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root are not applied
            // from a parent.
            convertView = inflater.inflate(R.layout.shopcar_two_title_item, null);
            vh = new ViewHolder();
            vh.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.lv_product = (CustomListView) convertView.findViewById(R.id.lv_product);
            vh.tv_ads = (TextView) convertView.findViewById(R.id.tv_ads);
            vh.tv_manzen_name = (TextView) convertView.findViewById(R.id.tv_manzen_name);
            vh.tv_manzenshopname = (TextView) convertView.findViewById(R.id.tv_manzenshopname);
            vh.ll_manzenname = (LinearLayout) convertView.findViewById(R.id.ll_manzenname);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row may still hold another shop's product adapter.
        vh.lv_product.setAdapter(pAdapterList.get(position));

        final Shops store = list.getShops().get(position);
        List<Asd> asd = store.getAsd();
        // Both promotion views start hidden on each bind, so a recycled row does not keep the
        // state of the shop it showed before.
        vh.tv_ads.setVisibility(View.GONE);
        vh.ll_manzenname.setVisibility(View.GONE);
        // Only the first Asd entry of a shop is read; a shop with no entries shows no promotion.
        if (!asd.isEmpty()) {
            if (asd.get(0).getIsselect()) {
                // Type 0 shows a single line with the name and amount. Type 1 shows the name plus
                // a list of gifts and/or items. Any other type leaves both views hidden.
                int type = asd.get(0).getType();
                if (type == 0) {
                    vh.ll_manzenname.setVisibility(View.GONE);
                    vh.tv_ads.setVisibility(View.VISIBLE);
                    vh.tv_manzen_name.setVisibility(View.GONE);
                    // For example, typename "A" and delmoney 5 give "A：5", joined by a full-width
                    // colon.
                    vh.tv_ads.setText(asd.get(0).getTypename() + "：" + asd.get(0).getDelmoney());
                    // Refreshes the product adapters of every shop, not only this row's.
                    for (int i = 0; i < pAdapterList.size(); i++) {
                        pAdapterList.get(i).notifyDataSetChanged();
                    }
                } else if (type == 1) {
                    // With a non-empty gift list, the gift area becomes visible and gets one line
                    // per gift; with an empty gift list, the body never runs and the area stays
                    // hidden.
                    for(int i=0;i<asd.get(0).getGifscd().size();i++){
                        vh.ll_manzenname.setVisibility(View.VISIBLE);
                        vh.tv_ads.setVisibility(View.VISIBLE);
                        vh.tv_ads.setText(asd.get(0).getTypename());
                        StringBuilder strb=new StringBuilder();
                        for(int k=0;k<asd.get(0).getGifscd().size();k++){
                            // Each line is the face value, a fixed label and the count; face value
                            // 10 and count 2 give "10", the label, then "2".
                            String str=asd.get(0).getGifscd().get(k).getFacevalue()+"元优惠券 x "+asd.get(0).getGifscd().get(k).getCount();
                            // A stock of zero or below adds a fixed suffix marker to that line.
                            if(asd.get(0).getGifscd().get(k).getStock()>0){
                                strb.append(str);
                            }else{
                                strb.append(str+"(已赠完)");
                            }
                            if(asd.get(0).getGifscd().size()>0){
                                // The separator goes only between entries, so three gifts give
                                // three lines joined by two CRLF pairs.
                                if(k<asd.get(0).getGifscd().size()-1)strb.append("\r\n");
                            }
                        }
                        vh.tv_manzenshopname.setText(strb.toString());
                        for (int j = 0; j < pAdapterList.size(); j++) {
                            pAdapterList.get(j).notifyDataSetChanged();
                        }
                    }
                    // When this list is non-empty, its text replaces the gift text written above,
                    // since both write to tv_manzenshopname.
                    List<Skuscd> sku=asd.get(0).getSkuscd();
                    if(!sku.isEmpty()){
                        for(int i=0;i<sku.size();i++){
                            vh.ll_manzenname.setVisibility(View.VISIBLE);
                            vh.tv_ads.setVisibility(View.VISIBLE);
                            vh.tv_ads.setText(asd.get(0).getTypename());
                            StringBuilder strb=new StringBuilder();
                            for(int k=0;k<sku.size();k++){
                                // For example, name "Pen" and count 1 give "Pen x 1".
                                String str=sku.get(k).getName()+" x "+sku.get(k).getCount();
                                if(sku.get(k).getStock()>0){
                                    strb.append(str);
                                }else{
                                    strb.append(str+"(已赠完)");
                                }
                                if(sku.size()>0){
                                    if(k<sku.size()-1)strb.append("\r\n");
                                }
                            }
                            vh.tv_manzenshopname.setText(strb.toString());
                            for (int j = 0; j < pAdapterList.size(); j++) {
                                pAdapterList.get(j).notifyDataSetChanged();
                            }
                        }
                    }else{
                        // With no items, only the type name shows; ll_manzenname keeps the
                        // visibility left by the gift step, visible if gifts were listed and
                        // hidden otherwise.
                        vh.tv_ads.setVisibility(View.VISIBLE);
                        vh.tv_ads.setText(asd.get(0).getTypename());
                    }

                }
            } else {
                // An unselected promotion shows neither tv_ads nor the gift area.
                vh.tv_ads.setVisibility(View.GONE);
            }
        }
        vh.tv_content.setText(store.getShopname());
        // The box shows the shop's stored flag, not the result of the last tap.
        vh.cb_select.setChecked(store.getIsselected());
        // Replaced on every bind, so a recycled checkbox always acts on the shop now bound to it.
        vh.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> listshopcartproid = new ArrayList<>();
                List<Skuscd> listSkuscd=store.getSkuscd();
                for (int i = 0; i < listSkuscd.size(); i++) {
                    // Collects the cart line id of each item in this shop, in list order.
                    String shopcartproid = String.valueOf(listSkuscd.get(i).getShopcartproid());
                    listshopcartproid.add(shopcartproid);
                }
                StringBuilder builderIds ;
                builderIds=new StringBuilder();
                boolean bfirst=false;
                // Joins the ids with commas and no trailing separator; ids 11 and 12 give "11,12",
                // and a shop with no items gives an empty string.
                for(String str:listshopcartproid){
                    if(bfirst){
                        builderIds.append(",");
                    }else{
                        bfirst=true;
                    }
                    builderIds.append(str);
                }
                // The new state is the opposite of the stored flag: an unselected shop sends "1"
                // per item, so two items give "11,12" and "1,1".
                if (!store.getIsselected()) {
                    List<String> listcount = new ArrayList<>();
                    for (int i = 0; i < listshopcartproid.size(); i++) {

                        listcount.add("1");
                    }
                    StringBuilder builderCount ;
                    builderCount=new StringBuilder();
                    bfirst=false;
                    for(String str:listcount){
                        if(bfirst){
                            builderCount.append(",");
                        }else{
                            bfirst=true;
                        }
                        builderCount.append(str);
                    }
                    context.selCartList(builderIds.toString(), builderCount.toString());
                } else {
                    List<String> listcount = new ArrayList<>();
                    for (int i = 0; i < listshopcartproid.size(); i++) {
                        listcount.add("0");
                    }
                    StringBuilder builderCount = new StringBuilder();
                    bfirst=false;
                    for(String str:listcount){
                        if(bfirst){
                            builderCount.append(",");
                        }else{
                            bfirst=true;
                        }
                        builderCount.append(str);
                    }
                    context.selCartList(builderIds.toString(), builderCount.toString());
                }

                // Rebinds the rows; each checkbox is then set from store.getIsselected as it
                // stands at that time.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public TextView tv_content;
        public CheckBox cb_select;
        public CustomListView lv_product;
        public TextView tv_ads;
        public TextView tv_manzen_name;
        public TextView tv_manzenshopname;
        public LinearLayout ll_manzenname;
    }
}
