/*
 * Shows a ranked list of Home_Top_Bean entries on the lidroid mutils
 * BaseListAdapter/BaseViewHolder pair. loadView builds a ViewHolder for the single layout that
 * getViewId returns, and its fields are marked with @ViewInject and their view ids. prepareData
 * fills those fields from the adapter's list at the holder's position: image, name, sales count
 * and two-decimal price, plus a rank number and badge derived from that position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Home_Top_Bean;

import java.text.DecimalFormat;

public class Home_Top_Adapter<T extends Home_Top_Bean> extends BaseListAdapter<T> {
    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int position) {
        return new ViewHolder(context, getViewId(t, position));
    }

    @Override
    protected int getViewId(T t, int position) {
        return R.layout.home_top_item;
    }
    private class ViewHolder extends BaseViewHolder<T> {

        @ViewInject(R.id.iv_top_img)
        private ImageView iv_top_img;//图片
        @ViewInject(R.id.tv_top_name)
        private TextView tv_name;//标题
        @ViewInject(R.id.tv_top_price)
        private TextView tv_price;//价格
        @ViewInject(R.id.tv_top_xl)
        private TextView tv_top_xl;//销量
        @ViewInject(R.id.tv_top_count)
        TextView tv_top_count;
        @ViewInject(R.id.img_top_status)
        ImageView iv_status;  //排行

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            // Sets ic_luncher as the holder's default bitmap when it is built, before prepareData
            // loads any image.
            bitmapInfo(R.drawable.ic_luncher);
        }
        @Override
        protected void prepareData() {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//现价
            bitmapUtils.display(iv_top_img, list.get(position).getProimg());
            tv_name.setText(String.valueOf(list.get(position).getProname()));  //标题
            tv_top_xl.setText("销量：" + list.get(position).getSalescount());
            // A getProprice() of 9.9 formats as ￥9.90.
            tv_price.setText("￥" + decimalFormat.format(list.get(position).getProprice()));//现价,保留两位小数
            String count = list.get(position).getOrderby() + "";
            for (int i = 0; i < list.size(); i++) {
            }
            // The rank is position plus one, so the top row shows 1. Ranks 1 to 3 get the t1, t2
            // and t3 badges, and every later rank shares t4; for example, position 5 shows 6 with
            // t4.
            int sum = position + 1;
            tv_top_count.setText("" + sum);
            System.out.println("--------fspopofsd--------" + sum);
            if (sum == 1) {
                iv_status.setImageResource(R.drawable.t1);
            } else if (sum == 2) {
                iv_status.setImageResource(R.drawable.t2);
            } else if (sum == 3) {
                iv_status.setImageResource(R.drawable.t3);
            } else {
                iv_status.setImageResource(R.drawable.t4);
            }
        }
    }
}
