/*
 * Lists the products of one order, one row per child entry, each showing the product name, the
 * quantity and the line total. getView inflates or recycles a row, caches its three text views in
 * a ViewHolder stored as the row's tag, and fills them from the entry at that position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;

import java.text.DecimalFormat;
import java.util.List;

public class LousSingleAdapter extends BaseAdapter {
    /**
     * Formats to exactly two decimal places with DecimalFormat's default half-even rounding.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private Context mContext;
    private List<OrderDatailsbean.DataBean.ChildrenBean> mList;

    public LousSingleAdapter(Context mContext, List<OrderDatailsbean.DataBean.ChildrenBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The isEmpty check gives the same result as size alone; a null list throws either way.
        return mList.isEmpty() ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.loussingleitem, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.count = (TextView) view.findViewById(R.id.count);
            holder.money = (TextView) view.findViewById(R.id.money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(mList.get(i).getProductname());
        // Appending an empty string passes a String, so TextView takes the text overload rather
        // than treating the number as a string-resource id.
        holder.count.setText(mList.get(i).getProductcount() + "");
        // The line total is price times quantity, formatted with two decimals; for example, a
        // price of 12.5 and a count of 3 give "37.50" followed by the currency suffix.
        holder.money.setText(df.format(mList.get(i).getProductprice() * mList.get(i).getProductcount()) + "元");
        return view;
    }

    class ViewHolder {
        private TextView name;
        private TextView count;
        private TextView money;
    }
}
