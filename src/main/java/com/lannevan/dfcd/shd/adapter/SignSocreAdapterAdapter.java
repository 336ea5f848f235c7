/*
 * Binds SocreBean records to points-history rows of the sign_socre_adapter layout. Each row shows
 * the record's source as a label, its creation time, and its points with a sign. Both the source
 * and the sign are chosen from codes the record carries.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.SocreBean;

public class SignSocreAdapterAdapter <T extends SocreBean> extends BaseListAdapter<T>{
    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return null==list?0:list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int position) {
        return new ViewHolder(context,getViewId(t,position));
    }

    @Override
    protected int getViewId(T Object, int position) {
        return R.layout.sign_socre_adapter;
    }

    private class ViewHolder extends BaseViewHolder<T>{
        @ViewInject(R.id.id_time)
        private TextView tv_date;

        @ViewInject(R.id.id_point)
        private TextView tv_point;
        @ViewInject(R.id.id_type)
        private TextView tv_type;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {
            // The source code is turned into a string by concatenation, so the check works whether
            // the getter returns a number or text. Codes 0 to 6 each map to a label. Any other
            // code leaves the type text as it was, which on a reused row is the earlier record's
            // label.
            String fromtype=""+list.get(position).getFromtype();
            if(fromtype.equals("0")){
                tv_type.setText("支付订单");
            }else if(fromtype.equals("1")){
                tv_type.setText("订单评价");
            }else if(fromtype.equals("2")){
                tv_type.setText("签到");
            }else if(fromtype.equals("3")){
                tv_type.setText("活动赠送");
            }else if(fromtype.equals("4")){
                tv_type.setText("订单消费");
            }else if(fromtype.equals("5")){
                tv_type.setText("活动消费");
            }else if(fromtype.equals("6")){
               tv_type.setText("下单赠送");
            }
            tv_date.setText(list.get(position).getCreatetimetr());
             // A type of "0" shows the points as a gain: 15 points becomes "+15". A type of "1"
             // shows a loss, "-15". Any other type leaves tv_point unchanged.
             String type=""+list.get(position).getType();

            if(type.equals("0")){
                tv_point.setText("+"+list.get(position).getPoints());
            }
            if(type.equals("1")){
                tv_point.setText("-"+list.get(position).getPoints());
            }
        }
    }
}
