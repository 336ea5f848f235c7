/*
 * Shows coupons in a list using BaseListAdapter: loadView builds a ViewHolder on the lqcoupon_item
 * layout, and prepareData writes the coupon's amount, usage rule and expiry into it.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LqCouponBean;

import java.text.DecimalFormat;

/**
 * 领券
 */
public class CouponListAdapter<T extends LqCouponBean> extends BaseListAdapter<T> {

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int p) {
        BaseViewHolder<T> mBaseViewHolder = new ViewHolder(context, getViewId(t, p));
        return mBaseViewHolder;
    }

    @Override
    protected int getViewId(T t, int p) {
        return R.layout.lqcoupon_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {

        @ViewInject(R.id.coupon_item_date_tv)
        private TextView date;
        @ViewInject(R.id.coupon_item_price_tv)
        private TextView price;
        @ViewInject(R.id.coupon_item_fullcut_tv)
        private TextView fullcut;

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {

            // The face value is shown with two decimals, e.g. 5 shows "5.00" and 12.5 shows
            // "12.50".
            DecimalFormat df = new DecimalFormat("0.00");
            // Reads the item through the inherited bean field rather than through
            // list.get(position).
            price.setText(df.format(bean.getFacevalue()));
            // Type 0 has no minimum; any other type shows its threshold, e.g. 100 gives "满100可用".
            if (bean.getCoupontype() == 0) {
                fullcut.setText("不限金额");
            } else {
                fullcut.setText("满" + bean.getFullreductionvalue() + "可用");
            }
            date.setText("截止日期(" + bean.getOuttime() + ")");

        }
    }
}
