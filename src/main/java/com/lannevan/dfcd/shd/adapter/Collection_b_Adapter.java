/*
 * Shows favourite suppliers with the same BaseListAdapter pattern as the goods list: loadView
 * builds a ViewHolder on the collection_b_item layout, and prepareData fills its image, name and
 * one text line from the supplier at the holder's position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Collection_shop;

/**
 * 收藏供应商
 */
public class Collection_b_Adapter<T extends Collection_shop> extends BaseListAdapter<T> {

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int p) {
        BaseViewHolder<T> mBaseViewHolder = new ViewHolder(context, getViewId(t, p));
        return mBaseViewHolder;
    }

    @Override
    protected int getViewId(T t, int p) {
        return R.layout.collection_b_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {

        @ViewInject(R.id.collect_img)
        private ImageView collect_img;
        @ViewInject(R.id.collect_name)
        private TextView tv_name;
        @ViewInject(R.id.collect_time)
        private TextView tv_time;

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {
           bitmapUtils.display(collect_img,list.get(position).getShopimg());
            // If the shop name is null, String.valueOf turns it into the text "null" rather than
            // throwing.
            tv_name.setText(String.valueOf(list.get(position).getShopname()));
            // The view injected as tv_time shows the supplier number with a label, not a time.
            tv_time.setText("供应商编码："+list.get(position).getShopnum());
        }
    }
}
