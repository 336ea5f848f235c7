/*
 * Lists the platform coupons for a cart screen with at most one coupon selected, and writes the
 * chosen coupon into the public fields of ShopcarConUI. Selection state lives in each
 * PlatCouponBean's selected flag: select and isselect change these flags and then refresh the
 * list. A checkbox click either applies the coupon, which stores its face value, discount, shop
 * and ids and shows the reduced payable price, or clears it, which resets those fields and shows
 * the full amount.
 */
package com.lannevan.dfcd.shd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Shop_CouponBean;
import com.lannevan.dfcd.shd.ui.shopcar.ShopcarConUI;

import java.text.DecimalFormat;
import java.util.List;

public class ShopCoupon_a_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Shop_CouponBean.DataBean.PlatCouponBean> list;
    ShopcarConUI context;
    DecimalFormat df = new DecimalFormat("0.00");


    public ShopCoupon_a_Adapter(ShopcarConUI context, List<Shop_CouponBean.DataBean.PlatCouponBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Makes the given position the only selected coupon, e.g. with three items select(1) leaves
     * flags [false, true, false]. If that item is already selected the flags stay unchanged, but
     * the list is still refreshed.
     */
    public void select(int position) {
        if (!list.get(position).isSelected()) {
            list.get(position).setSelected(true);
            for (int i = 0; i < list.size(); i++) {
                if(i!=position)
                    list.get(i).setSelected(false);

            }
        }

        notifyDataSetChanged();
    }

    /**
     * Clears every selection flag, which is the state used when the user unchecks the current
     * coupon.
     */
    public void isselect() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHodler vh = null;
        if (view == null) {
            view = inflater.inflate(R.layout.shop_coupon_item, null);
            vh = new ViewHodler();

            vh.tv_name = (TextView) view.findViewById(R.id.tv_sp_name);
            vh.tv_price = (TextView) view.findViewById(R.id.tv_sp_price);
            vh.tv_faluce = (TextView) view.findViewById(R.id.tv_sp_faluve);
            vh.tv_time = (TextView) view.findViewById(R.id.tv_sp_time);

            vh.radioBtn = (CheckBox) view.findViewById(R.id.rb_select);

            view.setTag(vh);
        } else {
            vh = (ViewHodler) view.getTag();
        }


        vh.radioBtn.setChecked(list.get(position).isSelected());
        vh.tv_name.setText(list.get(position).getCouponname());
        vh.tv_price.setText("￥" + list.get(position).getFacevalue());
        // The coupon type is turned into a string by concatenation. "0" shows the no-minimum text
        // and "1" shows the spend-threshold text, and any other value sets no text here.
        String coupontype = list.get(position).getCoupontype() + "";
        if (coupontype.equals("0")) {
            vh.tv_faluce.setText("不限金额");
        } else if (coupontype.equals("1")) {
            vh.tv_faluce.setText("满" + list.get(position).getFullreductionvalue() + "使用");
        }
        String stime = list.get(position).getGettime();
        // Keeps only the part before the first space, e.g. "A B" becomes "A". A time string with
        // no space makes indexOf return -1 and substring throw StringIndexOutOfBoundsException.
        stime = stime.substring(0, stime.indexOf(" "));
        String etime = list.get(position).getOuttime();
        etime = etime.substring(0, etime.indexOf(" "));
        vh.tv_time.setText(stime + "-" + etime);


        final ViewHodler finalVh = vh;
        // The CheckBox has already toggled itself when onClick runs, so isChecked reports the new
        // state: checked applies this coupon, and unchecked removes it.
        vh.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalVh.radioBtn.isChecked()) {
                    select(position);
                    String s = list.get(position).getFacevalue() + "";
                    context.Facevalue = String.valueOf(s);
                    // "0.00" rounds the discount to two decimals before it is stored, e.g. 5.456
                    // -> "5.46" -> 5.46.
                    context.actfacevalue = Double.valueOf(df.format(list.get(position).getActfacevalue()));
                    context.ShopId = list.get(position).getShopid();
                    context.Couponid = list.get(position).getCouponid();
                    context.couponusetype = list.get(position).getCouponusetype();
                    context.yhq_down.setVisibility(View.VISIBLE);
                    context.shopcarcon_coupon.setText("已减"+context.actfacevalue+"元");
                    // The shown price is the payable amount minus the discount, but never below
                    // zero, e.g. 20 - 12.5 shows "7.50", while 10 - 12.5 shows "0.00".
                    if(Double.parseDouble(context.list.getAmountpayable())-context.actfacevalue>0){
                        context.price.setText(df.format(Double.parseDouble(context.list.getAmountpayable())-context.actfacevalue));
                    }else{
                        context.price.setText("0.00");
                    }
                } else {
                    // Unchecking resets the shared fields to the no-coupon state: ShopId is set to
                    // -1, Couponid and the discount to 0, and the price shows the unreduced
                    // payable amount at two decimals.
                    isselect();
                    context.Facevalue = "0";
                    context.ShopId = -1;
                    context.Couponid = 0;
                    context.actfacevalue = 0;
                    context.yhq_down.setVisibility(View.GONE);
                    context.shopcarcon_coupon.setText("");
                    context.price.setText(df.format(Double.parseDouble(context.list.getAmountpayable())));
                }
            }
        });

        notifyDataSetChanged();

        return view;
    }

    /**
     * Holds the four text views and the CheckBox for one coupon row, so a recycled row can be
     * rebound without new lookups.
     */
    class ViewHodler {
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_faluce;
        private TextView tv_time;
        CheckBox radioBtn;
    }
}
