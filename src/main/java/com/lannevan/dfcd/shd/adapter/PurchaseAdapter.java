/*
 * Shows the purchase order grouped by shop, one row per shop with a checkbox, the shop name and a
 * nested list of that shop's SKUs. The nested list's adapter is a Purchase_ProductSpuAdapter held
 * in pAdapterList, at the same index as its shop. Ticking a shop copies the state onto all its
 * SKUs and checks whether every shop is now selected to drive the activity's select-all. It then
 * has the activity recompute the total with sunMoney and redraws. The SKU rows call back into this
 * adapter to roll their own selection up to the shop.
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
import com.lannevan.dfcd.shd.beans.PurchaseOredeBean;
import com.lannevan.dfcd.shd.ui.vip.PurchaseOrderActivity;
import com.lannevan.dfcd.shd.utils.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

    /**
     * Shop entries; the checkboxes write selection straight into these objects.
     */
    private List<PurchaseOredeBean.DataBean.ShopsBean> mList;
    private PurchaseOrderActivity mContext;
    /**
     * Child adapters, where index i belongs to shop i of the list they were built from.
     */
    private List<Purchase_ProductSpuAdapter> pAdapterList = new ArrayList<>();

    public PurchaseAdapter(PurchaseOrderActivity mContext, List<PurchaseOredeBean.DataBean.ShopsBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    /**
     * Replaces the shops and rebuilds one child adapter per shop; a null list leaves no child
     * adapters.
     */
    public void setList(List<PurchaseOredeBean.DataBean.ShopsBean> data) {
        this.mList = data;
        pAdapterList.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Purchase_ProductSpuAdapter pAdapter = new Purchase_ProductSpuAdapter(mContext, data.get(i).getSkuscd(), PurchaseAdapter.this, i);
            pAdapterList.add(pAdapter);
        }
    }

    public List<PurchaseOredeBean.DataBean.ShopsBean> getList() {
        return mList;
    }

    public Purchase_ProductSpuAdapter getPAdapter(int postion) {
        // List.get throws IndexOutOfBoundsException when no child adapter exists for the index.
        return pAdapterList.get(postion);
    }

    public List<Purchase_ProductSpuAdapter> getPAdapterList() {
        return pAdapterList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates only when there is no recycled view; the holder rides in the view's tag.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.purchase_two_title_item, null);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.lv_product = (CustomListView) convertView.findViewById(R.id.lv_product);
            holder.tv_activity = (TextView) convertView.findViewById(R.id.tv_activity);
            holder.shopcar_store_ll = (LinearLayout) convertView.findViewById(R.id.shopcar_store_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Purchase_ProductSpuAdapter pAdapter = null;

        // Each call appends one adapter per shop, so pAdapterList grows with every bind while
        // get(position) keeps returning the earliest adapter for that index.
        for (int i = 0; i < mList.size(); i++) {
            pAdapter = new Purchase_ProductSpuAdapter(mContext, mList.get(i).getSkuscd(), PurchaseAdapter.this, i);
            pAdapterList.add(pAdapter);
        }

        holder.lv_product.setAdapter(pAdapterList.get(position));
        final PurchaseOredeBean.DataBean.ShopsBean data = mList.get(position);
        holder.tv_content.setText(data.getShopname());
        // The checkbox state comes from the bean on every bind, so recycled rows show the right
        // shop.
        holder.cb_select.setChecked(data.getIsselected());
        holder.cb_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked state is stored on the shop before it is copied down to its SKUs.
                data.setIsselected(((CheckBox) v).isChecked());
                Boolean hasUnchecked = false;
                StringBuffer strBuff = new StringBuffer();
                StringBuffer strBuff1 = new StringBuffer();

                // 选中状态改变给底下所有子店铺商品
                for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean item : data.getSkuscd()) {
                    item.setIsselected(data.getIsselected());
                }

                // The flag ends true only when every shop is selected; for shops [true, false] the
                // loop calls checkAll(false) and stops, and an empty list calls neither.
                for (PurchaseOredeBean.DataBean.ShopsBean itemz : mList) {
                    if (!itemz.getIsselected()) {
                        hasUnchecked = false;
                        mContext.checkAll(false);
                        break;
                    }

                    hasUnchecked = true;
                }
                if (hasUnchecked) {
                    mContext.checkAll(true);
                }
                // Recompute the total before redrawing so the shown rows and the sum agree.
                mContext.sunMoney();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * Holds the views looked up once per inflated shop row.
     */
    public class ViewHolder {
        public CheckBox cb_select;
        public TextView tv_content;
        public CustomListView lv_product;
        public TextView tv_activity;
        public LinearLayout shopcar_store_ll;
    }

}
