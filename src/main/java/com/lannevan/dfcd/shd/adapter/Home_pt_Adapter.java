/*
 * Shows Home_Ptorder_Bean entries as rows of goods name, points label and image, using the lidroid
 * mutils BaseListAdapter/BaseViewHolder pattern. Every position uses home_proder_item. prepareData
 * reads the entry at the holder's position, appends 积分 to getPoints() (so 300 becomes 300积分), and
 * loads getGoodimg() through the holder's bitmapUtils.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Home_Ptorder_Bean;

public class Home_pt_Adapter<T extends Home_Ptorder_Bean> extends
        BaseListAdapter<T> {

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
        return R.layout.home_proder_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.tv_pt_name)
        private TextView tv_name;
        @ViewInject(R.id.iv_pt_img)
        private ImageView img;
        @ViewInject(R.id.tv_pt_num)
        private TextView num;


        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            // Sets ic_luncher as the default bitmap when the holder is built, before prepareData
            // loads the goods image.
            bitmapInfo(R.drawable.ic_luncher);
        }

        @Override
        protected void prepareData() {
            // 商品名称
            tv_name.setText(list.get(position).getGoodname());
            // 积分
            num.setText(list.get(position).getPoints() + "积分");
            // 图片
            bitmapUtils.display(img, list.get(position).getGoodimg());

        }
    }
}
