/*
 * Shows money records as rows of a type, a signed amount and a creation time, laid out by
 * sign_socre_adapter. The holder reads the bean at the inherited position and chooses the sign
 * from the record's type.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.FinanceBean;

import java.text.DecimalFormat;

public class FinanceAdapter<T extends FinanceBean> extends BaseListAdapter<T> {
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }
    @Override
    protected BaseViewHolder<T> loadView(Context context, T bean, int position) {
        return new ViewHolder(context, getViewId(bean, position));
    }
    @Override
    protected int getViewId(T bean, int position) {
        return R.layout.sign_socre_adapter;
    }
    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.id_type)
        private TextView tv_type;
        @ViewInject(R.id.id_point)
        private TextView tv_point;
        @ViewInject(R.id.id_time)
        private TextView tv_date;
        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
        }
        @Override
        protected void prepareData() {
            tv_type.setText(list.get(position).getDescription());
            tv_date.setText(list.get(position).getCreatetime());
            // The type is turned into a string and compared with string literals below.
            String leixing=""+list.get(position).getType();
            DecimalFormat df = new DecimalFormat("0.00");
            // Type 0 is prefixed with a minus sign; types 1 and 11 with a plus.
            if(leixing.equals("0")){
                tv_point.setText("-"+df.format(list.get(position).getMoney()));
            }else if(leixing.equals("11")){
                tv_point.setText("+"+df.format(list.get(position).getMoney()));
            }else if(leixing.equals("1")){
                tv_point.setText("+"+df.format(list.get(position).getMoney()));

            }else if(leixing.equals("2")){
                // For type 2 the sign follows the amount, e.g. 3.5 shows +3.50 and -3.5 shows
                // -3.50.
                if(list.get(position).getMoney()>=0){
                    tv_point.setText("+"+df.format(list.get(position).getMoney()));
                }else{
                    // Math.abs drops the value's own minus sign so it is not printed after the
                    // added one.
                    tv_point.setText("-"+df.format(Math.abs(list.get(position).getMoney())));
                }
            }

        }
    }
}
