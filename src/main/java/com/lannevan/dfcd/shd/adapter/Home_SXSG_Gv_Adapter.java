/*
 * Shows HomeSXSGBean.DataBean.ListBean goods in a grid of home_good_item cells through
 * BaseAdapter, reusing recycled cells via a tagged ViewHodler. For each position, getView loads
 * the main image, or the ic_luncher placeholder when it is empty, and loads the title badge or
 * clears it. It then sets the name and stock and shows either the plain price or the discount
 * price next to the struck-through original. Exceptions raised while binding are printed and
 * reported to LogHandle.error, and the cell view is returned regardless.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.HomeSXSGBean;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.text.DecimalFormat;
import java.util.List;

public class Home_SXSG_Gv_Adapter extends BaseAdapter {
    Context context;
    private List<HomeSXSGBean.DataBean.ListBean> list;
    private LayoutInflater inflater;

    public Home_SXSG_Gv_Adapter(Context context, List<HomeSXSGBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * tv_discount shows the original price struck through; price shows whichever price currently
     * applies.
     */
    class ViewHodler {
        TextView name, price, stock, tv_discount;//原现价
        ImageView img, iv_new_titleimg;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            ViewHodler viewhodler = null;
            // Layout inflation and view lookup happen only for a new cell. A recycled cell reuses
            // the holder saved in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_good_item, null);
                viewhodler = new ViewHodler();
                viewhodler.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewhodler.price = (TextView) convertView.findViewById(R.id.tv_price);
                viewhodler.img = (ImageView) convertView.findViewById(R.id.iv_image);
                viewhodler.iv_new_titleimg = (ImageView) convertView.findViewById(R.id.iv_new_titleimg);
                viewhodler.tv_discount = (TextView) convertView.findViewById(R.id.tv_good_discount);
                viewhodler.stock = (TextView) convertView.findViewById(R.id.tv_good_store);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (ViewHodler) convertView.getTag();
            }
            String img = "";
            if (list.size() > 0) {
                img = list.get(i).getImg();
            }
            // img must be non-null because equals is called on it; an empty value selects the
            // placeholder drawable.
            if (img.equals("")) {
                viewhodler.img.setImageResource(R.drawable.ic_luncher);
            } else {
                MyApplication.bitmapUtils.display(viewhodler.img, list.get(i).getImg());
            }
            // The badge is cleared when empty so a recycled cell does not keep the previous item's
            // title image.
            if (!list.get(i).getTitleimg().equals("")) {
                MyApplication.bitmapUtils.display(viewhodler.iv_new_titleimg, list.get(i).getTitleimg());
            } else {
                viewhodler.iv_new_titleimg.setImageDrawable(null);
            }
            // Unlike the image read above, these reads have no size guard and depend on getView
            // receiving only valid positions.
            viewhodler.name.setText(list.get(i).getName());
            viewhodler.stock.setText("库存:" + list.get(i).getStock());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
            // Zero discount hides tv_discount while keeping its space, and prints the two-decimal
            // price, e.g. 8 becomes ￥8.00. Any other discount, e.g. 6.5 on a price of 8, shows
            // ￥8.00 struck through and ￥6.50 as the price.
            if (list.get(i).getDiscount() == 0) {
                viewhodler.tv_discount.setVisibility(View.INVISIBLE);
                viewhodler.price.setText("￥" + decimalFormat.format(list.get(i).getPrice()));  //保留两位小数
            } else {
                // Visibility is reset explicitly because the recycled cell may have been hidden by
                // the zero-discount branch.
                viewhodler.tv_discount.setVisibility(View.VISIBLE);
                viewhodler.tv_discount.setText("￥" + decimalFormat.format(list.get(i).getPrice()));//原价
                viewhodler.tv_discount.getPaint().setFlags(viewhodler.tv_discount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                viewhodler.price.setText("￥" + decimalFormat.format(list.get(i).getDiscount()));  //保留两位小数
            }
        } catch (Exception e) {
            // Errors are logged under the adapter's path rather than thrown, so a failing item
            // leaves its cell partly bound.
            e.printStackTrace();
            LogHandle.error("index", "", (Throwable) e, "/Home_SXSG_Gv_Adapter/getView");
        }


        return convertView;
    }
}
