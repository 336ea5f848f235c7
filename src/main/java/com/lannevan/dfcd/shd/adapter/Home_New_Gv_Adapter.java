/*
 * Feeds HomeSXSGBean.DataBean.ListBean items into a grid through BaseAdapter. It reuses recycled
 * cells by storing a ViewHodler in the view's tag, so findViewById runs only once per inflated
 * cell. getView loads the main and title images through MyApplication.bitmapUtils, then sets the
 * name, the stock and either a single price or a discounted price beside the struck-through
 * original. Any exception while binding is printed and passed to LogHandle.error, and whatever
 * view exists at that point is still returned.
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

public class Home_New_Gv_Adapter extends BaseAdapter {
    Context context;
    private List<HomeSXSGBean.DataBean.ListBean> list;
    private LayoutInflater inflater;

    public Home_New_Gv_Adapter(Context context, List<HomeSXSGBean.DataBean.ListBean> list) {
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
     * tv_discount holds the struck-through original price when the item has a discount.
     */
    class ViewHodler {
        TextView name, price, stock, tv_discount;//原现价
        ImageView img, iv_new_titleimg;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            ViewHodler viewhodler = null;
            // Inflates and looks up views only when no recycled cell is offered. Otherwise the
            // holder stored with setTag at first inflation is read back.
            if (view == null) {

                view = inflater.inflate(R.layout.home_new_item, null);
                viewhodler = new ViewHodler();
                viewhodler.name = view.findViewById(R.id.tv_new_name);
                viewhodler.price = view.findViewById(R.id.tv_new_price);
                viewhodler.img = view.findViewById(R.id.iv_new_img);
                viewhodler.stock = (TextView) view.findViewById(R.id.tv_new_store);
                viewhodler.tv_discount = (TextView) view.findViewById(R.id.tv_new_discount);
                viewhodler.iv_new_titleimg = (ImageView) view.findViewById(R.id.iv_new_titleimg);
                view.setTag(viewhodler);
            } else {
                viewhodler = (ViewHodler) view.getTag();
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
            String img = "";
            if (list.size() > 0) {
                img = list.get(i).getImg();
            }
            // An empty image value shows the ic_luncher placeholder. img must be non-null here
            // because equals is called on it.
            if (img.equals("")) {
                viewhodler.img.setImageResource(R.drawable.ic_luncher);
            } else {
                MyApplication.bitmapUtils.display(viewhodler.img, list.get(i).getImg());
            }
            // Clearing the badge when the title image is empty matters because a recycled cell may
            // still show the previous item's badge.
            if (!list.get(i).getTitleimg().equals("")) {
                MyApplication.bitmapUtils.display(viewhodler.iv_new_titleimg, list.get(i).getTitleimg());
            } else {
                viewhodler.iv_new_titleimg.setImageDrawable(null);
            }
            if (list.size() > 0) {
                viewhodler.name.setText(list.get(i).getName());
                viewhodler.stock.setText("库存:" + list.get(i).getStock());
                double discount = (list.get(i).getDiscount());
                // A discount of exactly 0 means no discount: tv_discount turns INVISIBLE and keeps
                // its space, and price shows getPrice(). For example, price 20 with discount 15
                // shows ￥20.00 struck through and ￥15.00 as the price.
                if (discount == 0) {
                    viewhodler.tv_discount.setVisibility(View.INVISIBLE);
                    viewhodler.price.setText("￥" + decimalFormat.format(list.get(i).getPrice()));  //原价保留两位小数
                } else {
                    // Visibility is set in both branches because a recycled cell may last have
                    // been bound by the other branch.
                    viewhodler.tv_discount.setVisibility(View.VISIBLE);
                    viewhodler.tv_discount.setText("￥" + decimalFormat.format(list.get(i).getPrice()));
                    viewhodler.price.setText("￥" + decimalFormat.format(discount));  //折扣价保留两位小数
                    // The strike-through bit is only ever added. In the zero-discount branch the
                    // view is invisible, so the bit has no visible effect there.
                    viewhodler.tv_discount.getPaint().setFlags(viewhodler.tv_discount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                }
            }

        } catch (Exception e) {
            // A binding failure is logged with the adapter's path instead of propagating, so the
            // cell may show partly updated content.
            e.printStackTrace();
            LogHandle.error("index", "", (Throwable) e, "/Home_New_Gv_Adapter/getView");
        }

        return view;
    }
}
