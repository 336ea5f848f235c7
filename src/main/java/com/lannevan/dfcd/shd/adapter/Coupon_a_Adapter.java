/*
 * Binds coupon records to rows of one shared coupon layout, each row drawn over a background
 * decoded from a bundled drawable. The adapter's list and the holder's position, both inherited
 * from the base classes, pick the bean whose type, threshold, name, face value, validity dates and
 * shop name fill the injected views. readBitMap is public and static so the sibling coupon
 * adapters reuse the same decoding settings.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Coupon_a_Adapter<T extends CouponListBean> extends BaseListAdapter<T> {
    /**
     * A null list counts as zero rows instead of throwing.
     */
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    /**
     * Always keeps two decimals, so a face value of 5 shows as 5.00 and 0.5 as 0.50.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected BaseViewHolder<T> loadView(Context context, T bean, int position) {
        return new ViewHolder(context, getViewId(bean, position));
    }


    /**
     * RGB_565 stores two bytes per pixel instead of four, so a 100 by 100 image takes about 20,000
     * bytes rather than 40,000; the stream is opened straight from the raw resource and decoded
     * once.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout does not depend on the bean or position, so every row has the same view
     * structure.
     */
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

            // A failed background decode is logged and swallowed so that the text fields below are
            // still filled in.
            try {
                Bitmap bitmap = readBitMap(context, R.drawable.h1);
                Drawable d = new BitmapDrawable(bitmap);
                lin_citem.setBackgroundDrawable(d);
            } catch (Exception e) {
                e.printStackTrace();
                LogHandle.error("Log", "", e, "/Coupon_a_Adapter/prepareData/");
            }

            // Type 0 gets the fixed no-threshold label; any other type embeds the threshold, e.g.
            // a value of 100 yields 满100使用.
            if (list.get(position).getCoupontype()==0) {
                tv_name.setText("不限金额");
            } else {
                tv_name.setText("满" + list.get(position).getFullreductionvalue()+"使用");
            }
            tv_name1.setText(list.get(position).getCouponname());
            tv_price.setText("￥"+mDecimalFormat.format(list.get(position).getFacevalue()));

            // The validity line joins the start and end dates between fixed label text.
            tv_cp_time.setText("有效期"+list.get(position).getNewDate()+"至"+list.get(position).getOuttime());
            tv_cp_shopname.setText(list.get(position).getShopname());


        }
    }
}
