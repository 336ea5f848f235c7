/*
 * Fills the shared coupon layout with the same coupon fields as Coupon_a_Adapter, but draws each
 * row over a different bundled background. Decoding goes through Coupon_a_Adapter.readBitMap, and
 * the inherited list and position select the bean for each row.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CouponListBean;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.text.DecimalFormat;

public class Coupon_b_Adapter<T extends CouponListBean> extends BaseListAdapter<T> {
    @Override
    public int getCount() {
        // Returns zero for a null list so an adapter with no data shows no rows.
        return list == null ? 0 : list.size();
    }

    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected BaseViewHolder<T> loadView(Context context, T bean, int position) {
        return new ViewHolder(context, getViewId(bean, position));
    }


    @Override
    protected int getViewId(T bean, int position) {
        return R.layout.coupon_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.tv_cp_price)
        private TextView tv_price;
        @ViewInject(R.id.tv_cp_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_cp_name1)
        private TextView tv_name1;
        @ViewInject(R.id.tv_cp_shopname)
        private TextView tv_cp_shopname;
        @ViewInject(R.id.tv_cp_time)
        private TextView tv_cp_time;
        @ViewInject(R.id.lin_citem)
        LinearLayout lin_citem;

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {

            try {
                // Reusing the static decoder keeps this background in the same 2-bytes-per-pixel
                // format as the other coupon lists.
                Bitmap bitmap = Coupon_a_Adapter.readBitMap(context, R.drawable.h3);
                Drawable d = new BitmapDrawable(bitmap);
                lin_citem.setBackgroundDrawable(d);
            } catch (Exception e) {
                e.printStackTrace();
                LogHandle.error("Log", "", e, "/Coupon_b_Adapter/prepareData/");
            }

            // Coupon type 0 shows a fixed label; every other type shows the full-reduction
            // threshold from the bean.
            if (list.get(position).getCoupontype()==0) {
                tv_name.setText("不限金额");
            } else {
                tv_name.setText("满" + list.get(position).getFullreductionvalue()+"使用");
            }
            tv_name1.setText(list.get(position).getCouponname());
            // The face value is rounded to two decimals and prefixed with the currency sign, e.g.
            // 20 becomes ￥20.00.
            tv_price.setText("￥" + mDecimalFormat.format(list.get(position).getFacevalue()));

            // Start date and expiry are concatenated as returned by the bean, with no date
            // formatting here.
            tv_cp_time.setText("有效期"+list.get(position).getNewDate()+"至"+list.get(position).getOuttime());
            tv_cp_shopname.setText(list.get(position).getShopname());


        }
    }
}
