/*
 * Shows favourite goods in a list through BaseListAdapter: loadView creates one ViewHolder per row
 * from the collection_a_item layout. The holder's ViewInject-annotated fields name the image and
 * three text views in it, and prepareData fills them from the item at the holder's position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CollectGoodsBean;

import java.text.DecimalFormat;

/**
 * 收藏商品
 */
public class Collection_a_Adapter<T extends CollectGoodsBean> extends BaseListAdapter<T> {

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int p) {
        BaseViewHolder<T> mBaseViewHolder = new ViewHolder(context, getViewId(t, p));
        return mBaseViewHolder;
    }

    @Override
    protected int getViewId(T t, int p) {
        return R.layout.collection_a_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {

        @ViewInject(R.id.collect_img)
        private ImageView collect_img;
        @ViewInject(R.id.collect_name)
        private TextView tv_name;
        @ViewInject(R.id.collect_des)
        private TextView tv_des;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {
            // Each line reads list.get(position) directly, so position must still be inside the
            // list when prepareData runs.
            bitmapUtils.display(collect_img,list.get(position).getSpuimgurl());
            tv_name.setText(String.valueOf(list.get(position).getTitle()));
            tv_des.setText("供应商："+list.get(position).getShopname());
            // Two decimals are always shown, e.g. a price of 12.5 becomes "￥12.50" and 3 becomes
            // "￥3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            tv_price.setText("￥"+df.format(list.get(position).getPrice()));
        }
    }
}
