/*
 * Renders each SKU of a goods package as one list row, using the base list adapter's view-holder
 * scheme. loadView builds a holder for the layout that getViewId picks, and the holder's
 * prepareData fills the row from the bean bound to it. Every row uses the same layout. Each holder
 * passes a drawable resource to bitmapInfo before any data is bound.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GoodPackageListBean;

public class PackageChildAdapter<T extends GoodPackageListBean> extends BaseListAdapter<T> {

    @Override
    protected BaseViewHolder<T> loadView(Context context, T data, int postion) {
        // 重要一步,返回ViewHolder实例
        return new ViewHolder(context, getViewId(data, postion));
    }

    @Override
    protected int getViewId(T data, int postion) {
        // Returns the same layout for every position, whatever the data.
        return R.layout.shopcarspdata_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.shopcardatainfo_iv)
        private ImageView shopcardatainfo_iv;
        @ViewInject(R.id.shopcardatainfo_tv)
        private TextView shopcardatainfo_tv;
        @ViewInject(R.id.shopcardatainfo_price)
        private TextView shopcardatainfo_price;
        @ViewInject(R.id.procount)
        private TextView procount;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {
            // The image is loaded by its URL into the view through bitmapUtils.
            bitmapUtils.display(shopcardatainfo_iv, bean.getImgUrl());
            shopcardatainfo_tv.setText(bean.getSkuName());
            shopcardatainfo_price.setText(bean.getSkuPrice());
            // The quantity is shown with an "x" prefix, so a count of 3 reads "x3".
            procount.setText("x" + bean.getProcount());
            // The packing label is looked up by id on every bind, unlike the injected fields
            // above.
            TextView textView = (TextView) convertView.findViewById(R.id.txt_shopcard_packing);
            textView.setText(bean.getUnitvalue());
        }
    }
}
