/*
 * A plain BaseAdapter that inflates mall_detial_item rows and fills them from the caller's list.
 * getView inflates a layout only when no recycled view is available and stores a ViewHolder as its
 * tag. initializeViews then writes to that holder. Although the class is generic, initializeViews
 * casts every item to GoodListBean.DataDean's type GoodListBean.DataBean, so the list must hold
 * only that type or binding throws ClassCastException.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GoodListBean;

import java.util.ArrayList;
import java.util.List;

public class MallDetialItemAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<>();
    private List list;
    private Context context;

    /**
     * The given list becomes objects without a copy, so later changes the caller makes to it show
     * up after the next notify. getCount calls size() on it, so it must not be null.
     */
    public MallDetialItemAdapter(Context context, List list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.objects = list;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // specify a ViewHolder
        if (convertView == null) {
            // Inflating with a null parent means layout params from the root of the XML are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.mall_detial_item, null);
            // The holder is built once per inflated view and reused through the tag on every later
            // bind.
            convertView.setTag(new ViewHolder(convertView));
        }

        // Binding reads the position again inside initializeViews rather than using the item
        // passed in.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder, int position) {

        // This local refers to the same list as the field.
        List<T> objects = this.objects;
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // Logs the image URL and shop name of each bound row under the tag "2-2-2-".
        Log.d("2-2-2-", ((GoodListBean.DataBean) objects.get(position)).getImgurl());
        Log.d("2-2-2-", ((GoodListBean.DataBean) objects.get(position)).getShopname());
        // Of the five views in the holder, only the count TextView is written, and it gets the
        // shop name.
        holder.tvMallDetialItemCount.setText(((GoodListBean.DataBean) objects.get(position)).getShopname());

    }

    /**
     * Looks up all five row views once in its constructor.
     */
    protected class ViewHolder {
        private ImageView ivMallDetialItemImg;
        private TextView tvMallDetialItemTitle;
        private TextView tvMallDetialItemMoney;
        private TextView tvMallDetialItemCount;
        private TextView tvMallDetialItemStock;

        public ViewHolder(View view) {
            ivMallDetialItemImg = (ImageView) view.findViewById(R.id.iv_mall_detial_item_img);
            tvMallDetialItemTitle = (TextView) view.findViewById(R.id.tv_mall_detial_item_title);
            tvMallDetialItemMoney = (TextView) view.findViewById(R.id.tv_mall_detial_item_money);
            tvMallDetialItemCount = (TextView) view.findViewById(R.id.tv_mall_detial_item_count);
            tvMallDetialItemStock = (TextView) view.findViewById(R.id.tv_mall_detial_item_stock);
        }
    }

}
