/*
 * Lists platform coupons for CombinationUI as single-choice check boxes, keeping the choice in
 * each bean's selected flag. Tapping a box either selects that coupon, clearing the rest through
 * select, or clears all of them through isselect. In the same step it writes the coupon's amount,
 * shop id and coupon id into public fields of the host screen and updates its displayed price. The
 * adapter and the host screen therefore share that state, and the price shown always starts from
 * the host's package price.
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
import com.lannevan.dfcd.shd.ui.mall.CombinationUI;

import java.text.DecimalFormat;
import java.util.List;

public class CombinationCoupon_a_Adapter extends BaseAdapter {

    /**
     * Typed as CombinationUI, not Context, because the click handler writes directly to that
     * screen's fields.
     */
    CombinationUI context;

    DecimalFormat df = new DecimalFormat("0.00");
    private List<Shop_CouponBean.DataBean.PlatCouponBean> list;
    private LayoutInflater inflater;


    public CombinationCoupon_a_Adapter(CombinationUI context, List<Shop_CouponBean.DataBean.PlatCouponBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Marks po as the only selected coupon: with three rows and po = 1 the flags become false,
     * true, false. If po is already selected nothing changes, but the list is still refreshed.
     */
    public void select(int po) {
        if (!list.get(po).isSelected()) {
            list.get(po).setSelected(true);
            for (int i = 0; i < list.size(); i++) {
                if (i == po) {
                    continue;
                } else {
                    list.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Clears the flag on every row, leaving no coupon chosen.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler vh = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.shop_coupon_item, null);
            vh = new ViewHodler();
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_sp_name);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_sp_price);
            vh.tv_faluce = (TextView) convertView.findViewById(R.id.tv_sp_faluve);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_sp_time);
            vh.radioBtn = (CheckBox) convertView.findViewById(R.id.rb_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        // The check state is set from the bean each time, because a recycled row would otherwise
        // keep the previous row's check.
        vh.radioBtn.setChecked(list.get(position).isSelected());
        vh.tv_name.setText(list.get(position).getCouponname());
        vh.tv_price.setText("￥" + list.get(position).getFacevalue());
        // Coupon type 0 has no spending minimum; type 1 shows its threshold, e.g. a full-reduction
        // value of 100 gives "满100使用".
        String type = "" + list.get(position).getCoupontype();
        if (type.equals("0")) {
            vh.tv_faluce.setText("不限金额");
        } else if (type.equals("1")) {
            vh.tv_faluce.setText("满" + list.get(position).getFullreductionvalue() + "使用");
        }
        // Both times must contain a space; only the text before the first space is shown, and
        // whatever follows it is dropped.
        String gettime = list.get(position).getGettime();
        String stime = gettime.substring(0, gettime.indexOf(" "));
        String outtime = list.get(position).getOuttime();
        String otime = outtime.substring(0, outtime.indexOf(" "));
        vh.tv_time.setText(stime + "-" + otime);
        final ViewHodler finalVh = vh;
        vh.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the CheckBox has already toggled, so isChecked gives
                // the state the user just chose.
                if (finalVh.radioBtn.isChecked()) {
                    select(position);
                    String delmoney = "" + list.get(position).getFacevalue();

                    context.mDelmoney = String.valueOf(delmoney);
                    context.ShopId = list.get(position).getShopid();
                    context.Couponid = list.get(position).getCouponid();
                    context.yhq_zh_down.setVisibility(View.VISIBLE);
                    // The discounted price is the package price minus the face value, floored at
                    // zero: 50 minus 20 shows "30.0", while 50 minus 60 shows "0".
                    if (context.gpBean.getPackagePrice() - Double.parseDouble(context.mDelmoney) >= 0) {
                        context.price.setText("" + (context.gpBean.getPackagePrice() - Double.parseDouble(context.mDelmoney)));
                    } else {
                        context.price.setText("" + 0);
                    }
                } else {
                    // Unchecking resets the host to no coupon: discount "0", ShopId -1, Couponid
                    // 0, the coupon row hidden and its text cleared, and the full package price
                    // shown again.
                    isselect();
                    context.mDelmoney = "0";
                    context.ShopId = -1;
                    context.Couponid = 0;
                    context.yhq_zh_down.setVisibility(View.GONE);
                    context.shopcarcon_coupon.setText("");
                    context.price.setText("" + context.gpBean.getPackagePrice());
                }
            }
        });
        notifyDataSetChanged();
        return convertView;

    }

    class ViewHodler {
        CheckBox radioBtn;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_faluce;
        private TextView tv_time;

    }


}
