/*
 * Lists one supplier's shop coupons as single-choice rows in a ShopcarConUI and writes the chosen
 * coupon back into that screen. The constructor picks the coupon list, getView binds each row and
 * attaches a click listener to its CheckBox, and select or isselect flip the isSelected flags on
 * the shared coupon beans before refreshing. Checking a box copies the coupon's values into public
 * fields of ShopcarConUI and recomputes the displayed payable price from its amountpayable.
 * Unchecking clears those fields and restores the full price.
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

public class ShopCoupon_b_Adapter extends BaseAdapter {
    /**
     * The hosting screen; the click handler reads its cart list and writes its coupon fields and
     * views directly.
     */
    ShopcarConUI context;
    private LayoutInflater inflater;
    List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> shoplist;
    /**
     * Always gives exactly two decimal places, e.g. 87.5 becomes "87.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public ShopCoupon_b_Adapter(ShopcarConUI context, List<Shop_CouponBean.DataBean.SupplierCouponBean> list) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Each pass replaces shoplist, so it ends up holding only the last supplier's coupons; an
        // empty list leaves it null, which getCount turns into zero rows.
        for (int i = 0; i < list.size(); i++) {
            shoplist = list.get(i).getShopCoupon();
        }
    }


    /**
     * Clears every selection when the user unchecks the current coupon, so no row stays marked.
     */
    public void isselect() {
        for (int i = 0; i < shoplist.size(); i++) {
            shoplist.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoplist == null ? 0 : shoplist.size();
    }

    @Override
    public Object getItem(int i) {
        return shoplist != null ? shoplist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHodler vh;
        if (view == null) {
            view = inflater.inflate(R.layout.shop_coupon__b_item, null);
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
        // The check state comes from the bean, not from the recycled view, so a reused row shows
        // its own coupon's selection.
        vh.radioBtn.setChecked(shoplist.get(position).isSelected());
        vh.tv_name.setText(shoplist.get(position).getCouponname());
        vh.tv_price.setText("￥" + shoplist.get(position).getFacevalue());
        String coupontype = shoplist.get(position).getCoupontype() + "";
        // coupontype 0 means the coupon has no minimum spend; 1 shows the threshold, e.g. a value
        // of 100 gives "满100使用".
        if (coupontype.equals("0")) {
            vh.tv_faluce.setText("不限金额");
        } else if (coupontype.equals("1")) {
            vh.tv_faluce.setText("满" + shoplist.get(position).getFullreductionvalue() + "使用");
        }
        // Only the text before the first space of each time is kept, so both times must contain a
        // space or substring gets -1 and throws; for "A B" and "C D" the row shows "A-C".
        String gettime = shoplist.get(position).getGettime();
        String s1 = gettime.substring(0, gettime.indexOf(" "));
        String outtime = shoplist.get(position).getOuttime();
        String s2 = outtime.substring(0, outtime.indexOf(" "));
        vh.tv_time.setText(s1 + "-" + s2);

        vh.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.radioBtn.isChecked()) {
                    // Marks this coupon and unselects all others, keeping at most one coupon
                    // chosen.
                    select(position);
                    String Facevalue = shoplist.get(position).getFacevalue() + "";
                    context.Facevalue = String.valueOf(Facevalue);
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    // The amount is rounded to two decimals by formatting and parsing back, e.g.
                    // 5.5 becomes "5.50" and then 5.5 again.
                    context.actfacevalue = Double.valueOf(decimalFormat.format(shoplist.get(position).getActfacevalue()));
                    context.ShopId = shoplist.get(position).getShopid();
                    context.Couponid = shoplist.get(position).getCouponid();
                    context.couponusetype = shoplist.get(position).getCouponusetype();

                    context.yhq_down.setVisibility(View.VISIBLE);
                    context.shopcarcon_coupon.setText("已减" + context.actfacevalue + "元");
                    // The discounted price is clamped at zero: payable 30 with 50 off shows
                    // "0.00", and payable 100 with 12.5 off shows "87.50".
                    if ((Double.parseDouble(context.list.getAmountpayable()) - context.actfacevalue) > 0) {
                        context.price.setText(df.format(Double.parseDouble(context.list.getAmountpayable()) - context.actfacevalue));
                    } else {
                        context.price.setText("0.00");
                    }


                } else {
                    isselect();
                    context.Facevalue = "0";
                    // These reset values stand for no coupon applied, and the price below goes
                    // back to the unreduced amount payable.
                    context.ShopId = -1;
                    context.Couponid = 0;
                    context.actfacevalue = 0;
                    context.yhq_down.setVisibility(View.GONE);
                    context.shopcarcon_coupon.setText("");
                    context.price.setText( "" + df.format(Double.parseDouble(context.list.getAmountpayable())));
                }
            }
        });

        notifyDataSetChanged();
        return view;
    }


    class ViewHodler {
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_faluce;
        private TextView tv_time;
        CheckBox radioBtn;
    }


    /**
     * Selecting a row that is already selected changes no flags but still refreshes the list.
     */
    public void select(int position) {
        if (!shoplist.get(position).isSelected()) {
            shoplist.get(position).setSelected(true);
            for (int i = 0; i < shoplist.size(); i++) {
                if (i != position) {
                    shoplist.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }


}
