/*
 * Wraps one shop's SKU list in a single-row adapter whose row holds an inner CustomListView. That
 * row gets a fresh Purchase_ProductAdapter built with the same list, parent adapter and shop
 * position, so the SKU rows can update their shop and redraw the parent.
 */
package com.lannevan.dfcd.shd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.PurchaseOredeBean;
import com.lannevan.dfcd.shd.ui.vip.PurchaseOrderActivity;
import com.lannevan.dfcd.shd.utils.CustomListView;

import java.util.List;

public class Purchase_ProductSpuAdapter extends BaseAdapter {

    private PurchaseOrderActivity mContext;
    private List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> mList;
    private PurchaseAdapter mPurchaseAdapter;
    private int PurchasePosition;

    public Purchase_ProductSpuAdapter(PurchaseOrderActivity context, List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> list, PurchaseAdapter mPurchaseAdapter, int position) {
        mContext = context;
        mList = list;
        this.mPurchaseAdapter = mPurchaseAdapter;
        this.PurchasePosition = position;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the list size, including an empty list; the inner adapter shows
        // the SKUs.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the SKU at the index, so it needs a non-empty list even for index 0.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view and builds a new inner adapter on every call; convertView is
        // ignored.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.purchase_spu_item, null);
        CustomListView lv = (CustomListView) view
                .findViewById(R.id.lv_car_spu);
        Purchase_ProductAdapter purchase_productAdapter = new Purchase_ProductAdapter(mContext, mList, mPurchaseAdapter, PurchasePosition);
        lv.setAdapter(purchase_productAdapter);
        return view;

    }

}
