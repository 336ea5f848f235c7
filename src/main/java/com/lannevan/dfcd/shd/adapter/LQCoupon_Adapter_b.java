/*
 * Renders the same coupon rows as LQCoupon_Adapter from the same layout, but prints the face value
 * through plain string concatenation instead of a fixed two-decimal format. Each holder's
 * prepareData reads the item at its position from the inherited list and fills the injected text
 * views.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CouponlqBean;

public class LQCoupon_Adapter_b<T extends CouponlqBean> extends BaseListAdapter<T> {

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T data, int position) {
        return new ViewHolder(context, getViewId(data, position));
    }


    @Override
    protected int getViewId(T data, int position) {
        return R.layout.layoutyouhuiui;
    }

    private class ViewHolder extends BaseViewHolder<T> {


        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @ViewInject(R.id.youhui_num)
        TextView tv_num;

        @ViewInject(R.id.price_del)
        TextView priceDel;

        @ViewInject(R.id.when_can)
        TextView whenCan;

        @ViewInject(R.id.start_time)
        TextView startTime;

        @ViewInject(R.id.end_time)
        TextView end_time;

        @ViewInject(R.id.id_get)
        TextView tv_get;

        @ViewInject(R.id.id_shopname)
        TextView id_shopname;


        @Override
        protected void prepareData() {
            // No number format is applied here, so the text is whatever Java string conversion
            // yields for the getter's value, not padded to two decimals.
            tv_num.setText("￥" + list.get(position).getFacevalue());
            priceDel.setText(list.get(position).getCouponname());
            // A zero threshold shows the no-limit text; any other value is wrapped as 满…可用, e.g.
            // 50 becomes 满50可用.
            if(list.get(position).getFullreductionvalue() == 0) {
                whenCan.setText("不限制金额");
            } else {
                whenCan.setText("满"+ list.get(position).getFullreductionvalue() +  "可用");
            }
            startTime.setText("开始时间：" + list.get(position).getProvidetime() + "");
            end_time.setText("截止时间：" + list.get(position).getOuttime() + "");
            id_shopname.setText(list.get(position).getShopname());
        }
    }
}
