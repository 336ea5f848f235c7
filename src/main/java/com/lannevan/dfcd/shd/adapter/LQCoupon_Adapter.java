/*
 * Renders claimable coupons as list rows showing face value, name, spending threshold, validity
 * window and shop name. The inherited adapter gets each row's layout from getViewId and a holder
 * from loadView. The holder's prepareData reads the item at its position from the shared list and
 * formats money through the adapter-wide DecimalFormat.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CouponlqBean;

import java.text.DecimalFormat;

/**
 * 领券中心
 */
public class LQCoupon_Adapter<T extends CouponlqBean> extends BaseListAdapter<T> {

    /**
     * Shared by all holders; the pattern "0.00" always prints two decimals, so a face value of 5
     * shows as ￥5.00 and 12.5 as ￥12.50.
     */
    private DecimalFormat mDecimalFormat;

    public LQCoupon_Adapter() {
        mDecimalFormat = new DecimalFormat("0.00");
    }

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
            tv_num.setText("￥" + mDecimalFormat.format(list.get(position).getFacevalue()));
            priceDel.setText(list.get(position).getCouponname());
            // A threshold of 0 means the coupon applies to any amount; any other value is wrapped
            // in the threshold text, e.g. 100 renders as 满100可用.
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
