/*
 * Grid adapter that shows each TopcnBean.DataBean as a tile with image, name and price, reading
 * from the list passed to the constructor without copying it.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.TopcnBean;

import java.text.DecimalFormat;
import java.util.List;

public class Topcn_Gv_Adapter extends BaseAdapter {
    Context context;
    private List<TopcnBean.DataBean> list;
    private LayoutInflater inflater;
    public Topcn_Gv_Adapter(Context context,List<TopcnBean.DataBean> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero tiles, so getView is not asked for any position.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            // Inflated once per new tile; recycled tiles reuse the holder stored as the tag.
            convertView = inflater.inflate(R.layout.home_good_item, null);
            hodler = new ViewHodler();
            hodler.name = (TextView) convertView.findViewById(R.id.tv_name);
            hodler.price = (TextView) convertView.findViewById(R.id.tv_price);
            hodler.img = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // The image is loaded from the item's img value through the shared bitmapUtils.
        MyApplication.bitmapUtils.display(hodler.img, list.get(position).getImg());
        hodler.name.setText (list.get(position).getName());
        // "0.00" always prints two decimals; price 12.5 becomes "￥12.50", and 3 becomes "￥3.00".
        DecimalFormat filter = new DecimalFormat("0.00");
        hodler.price.setText("￥" + filter.format(list.get(position).getPrice()));
        return convertView;
    }
    class ViewHodler {
        TextView name;
        TextView price;
        ImageView img;
    }
}
