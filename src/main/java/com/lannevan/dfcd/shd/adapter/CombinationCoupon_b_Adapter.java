/*
 * Lists supplier coupons for CombinationUI the same way the platform-coupon adapter does, but
 * first flattens every supplier's coupons into one list. Selection, the host-field updates and the
 * price recalculation on a tap follow the same steps. select here clears only this adapter's rows,
 * so it does not uncheck a coupon chosen in the platform list. Both adapters write the same host
 * fields, so the last tap wins.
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
import java.util.ArrayList;
import java.util.List;

public class CombinationCoupon_b_Adapter extends BaseAdapter {
    DecimalFormat df = new DecimalFormat("0.00");
    CombinationUI context;
    private LayoutInflater inflater;
    List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> shoplist;

    /**
     * Concatenates the suppliers' coupon lists in order and skips suppliers whose list is null;
     * two suppliers with 2 and 3 coupons give 5 rows. If no supplier has coupons, shoplist stays
     * null and getCount returns 0.
     */
    public CombinationCoupon_b_Adapter(CombinationUI context, List<Shop_CouponBean.DataBean.SupplierCouponBean> slist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < slist.size(); i++) {
            List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> coupons = slist.get(i).getShopCoupon();
            if (coupons != null) {
                if (shoplist == null) {
                    shoplist = new ArrayList<>();
                }
                shoplist.addAll(coupons);
            }
        }
    }

    /**
     * Needs shoplist to be non-null; it clears the selection on every row and refreshes.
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
    public Object getItem(int position) {
        return shoplist != null ? shoplist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position1, View convertView, ViewGroup parent) {
        // A final copy is needed so the click listener can capture the row index.
        final int position = position1;
        ViewHodler vh = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.shop_coupon__b_item, null);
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
        // The check state comes from the bean so that recycled rows don't show a stale check.
        vh.radioBtn.setChecked(shoplist.get(position).isSelected());
        vh.tv_name.setText(shoplist.get(position).getCouponname());
        vh.tv_price.setText("￥" + shoplist.get(position).getFacevalue());
        String type = "" + shoplist.get(position).getCoupontype();
        if (type.equals("0")) {
            vh.tv_faluce.setText("不限金额");
        } else if (type.equals("1")) {
            vh.tv_faluce.setText("满" + shoplist.get(position).getFullreductionvalue() + "使用");
        }
        // Each time needs a space; only the text before the first space is kept.
        String gettime = shoplist.get(position).getGettime();
        String stime = gettime.substring(0, gettime.indexOf(" "));
        String outtime = shoplist.get(position).getOuttime();
        String otime = outtime.substring(0, outtime.indexOf(" "));

        vh.tv_time.setText(stime + "-" + otime);
        final ViewHodler finalVh = vh;
        vh.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when this runs, so checked means the user just
                // selected this coupon.
                if (finalVh.radioBtn.isChecked()) {
                    select(position);
                    // The face value is stored on the host as text and parsed back to a double
                    // below, e.g. a face value of 20 is read back as 20.0.
                    String delmoney = "" + shoplist.get(position).getFacevalue();
                    context.mDelmoney = String.valueOf(delmoney);
                    context.ShopId = shoplist.get(position).getShopid();
                    context.Couponid = shoplist.get(position).getCouponid();
                    context.yhq_zh_down.setVisibility(View.VISIBLE);

                    // The shown price is never negative: a package of 50 with a 60 coupon shows
                    // "0", and with a 20 coupon shows "30.0".
                    if (context.gpBean.getPackagePrice() - Double.parseDouble(context.mDelmoney) >= 0) {
                        context.price.setText("" + (context.gpBean.getPackagePrice() - Double.parseDouble(context.mDelmoney)));
                    } else {
                        context.price.setText("" + 0);
                    }
                } else {
                    // Unchecking clears every row and puts the host back to no coupon and the full
                    // package price.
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


    /**
     * Selects po and clears every other row; e.g. with five rows and po = 4, only the last flag is
     * left true. If po is already selected, the flags are left as they are.
     */
    public void select(int po) {
        if (!shoplist.get(po).isSelected()) {
            shoplist.get(po).setSelected(true);
            for (int i = 0; i < shoplist.size(); i++) {
                if (i == po) {
                    continue;
                } else {
                    shoplist.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();

    }


    class ViewHodler {
        CheckBox radioBtn;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_faluce;
        private TextView tv_time;
    }

}
