/*
 * Turns each LfTBean.DataBean in the given list into a row built from home_lft_item, through the
 * BaseAdapter methods a list view calls. getCount and getItem read the shared list. getView
 * inflates a new row on every call and loads the product and tag images through the
 * application-wide MyApplication.bitmapUtils. It then sets the name, a struck-through original
 * price, a two-decimal current price and the package and quantity text, and shows the row as
 * either not yet started or started.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LfTBean;

import java.text.DecimalFormat;
import java.util.List;

public class Home_LFT_Adapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference. getCount reports 0 for null, but getView indexes it without a null check,
     * so it relies on being asked only for positions below getCount.
     */
    private List<LfTBean.DataBean> list;
    private LayoutInflater inflater;

    public Home_LFT_Adapter(Context context, List<LfTBean.DataBean> list) {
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
     * Groups one row's looked-up views. It is attached with setTag, but getView never reads it
     * back because every call inflates its own row.
     */
    class ViewHodler {
        TextView tv_name, tv_price, tv_yPrice, starttime, tv_home_lft_num, tv_isstart;//标题，现价,原价，开始时间，包装数量，开团状态
        ImageView iv_image;//商品图片
        ImageView iv_img;
        ImageView iv_new_titleimg;
        RelativeLayout rl_flt_bg;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // The incoming view is replaced rather than reused, so each row starts from the layout's
        // default visibility and background alpha. The start-state branch below depends on those
        // defaults, since neither case restores what the other case changes.
        view = inflater.inflate(R.layout.home_lft_item, null);
        ViewHodler viewHodler = new ViewHodler();
        viewHodler.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHodler.tv_price = (TextView) view.findViewById(R.id.tv_price);
        viewHodler.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        viewHodler.tv_yPrice = (TextView) view.findViewById(R.id.tv_yPrice);
        viewHodler.starttime = (TextView) view.findViewById(R.id.starttime);
        viewHodler.tv_home_lft_num = (TextView) view.findViewById(R.id.tv_home_lft_num);
        viewHodler.tv_isstart = (TextView) view.findViewById(R.id.tv_isstart);
        viewHodler.iv_img = (ImageView) view.findViewById(R.id.iv_img);
        viewHodler.rl_flt_bg = (RelativeLayout) view.findViewById(R.id.rl_flt_bg);
        viewHodler.iv_new_titleimg = (ImageView) view.findViewById(R.id.iv_new_titleimg);
        view.setTag(viewHodler);
        //图片
        String img = "";
        if (list.size() > 0) {
            img = list.get(index).getImg();
        }
        // Only an empty string selects the ic_luncher placeholder for both image views. Any other
        // value, null included, is passed to bitmapUtils.display for both.
        if (img != null && img.equals("")) {
            viewHodler.iv_img.setImageResource(R.drawable.ic_luncher);
            viewHodler.iv_image.setImageResource(R.drawable.ic_luncher);
        } else {
            MyApplication.bitmapUtils.display(viewHodler.iv_img, list.get(index).getImg());
            MyApplication.bitmapUtils.display(viewHodler.iv_image, list.get(index).getImg());
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // equals is called directly on getTagimg(), so the value must be non-null; an empty value
        // clears the badge image.
        if (!list.get(index).getTagimg().equals("")) {
            MyApplication.bitmapUtils.display(viewHodler.iv_new_titleimg, list.get(index).getTagimg());
        } else {
            viewHodler.iv_new_titleimg.setImageDrawable(null);
        }
        viewHodler.tv_name.setText(String.valueOf(list.get(index).getName()));
        // ORs the strike-through bit into the current paint flags, so flags already set stay on.
        viewHodler.tv_yPrice.getPaint().setFlags(viewHodler.tv_yPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        // A getYPrice() of 12.5 through the 0.00 pattern gives 12.50, displayed as ￥12.50.
        viewHodler.tv_yPrice.setText("￥" + decimalFormat.format(list.get(index).getYPrice())); //原价
        viewHodler.tv_price.setText("￥" + decimalFormat.format(list.get(index).getPrice()));//现价,保留两位小数
        viewHodler.tv_home_lft_num.setText("包装:" + list.get(index).getUnitvalue() + ","
                + "数量:" + list.get(index).getUnitcount());

        //0-未开团 1-已开团
        int isstart = list.get(index).getIsstart();
        // State 0 keeps the overlay, sets its background alpha to 80 out of 255, shows the start
        // time and hides the status label. State 1 labels the row as started and hides the
        // overlay. Any other value leaves the freshly inflated layout untouched.
        if (isstart == 0) {//0-未开团
            viewHodler.rl_flt_bg.getBackground().setAlpha(80);
            viewHodler.starttime.setText(list.get(index).getStarttime());
            viewHodler.tv_isstart.setVisibility(View.GONE);
        } else if (isstart == 1) {//1-已开团
            viewHodler.tv_isstart.setText("已开团");
            viewHodler.rl_flt_bg.setVisibility(View.GONE);
        }

        return view;
    }
}
