/*
 * Shows the product image of each order line in a grid and opens the order list screen for that
 * order on tap. getView reuses a ViewHolder tag, and initializeViews loads the image and installs
 * a click listener that writes the line's order id to shared storage under "oid" before starting
 * the screen.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OrderListBean;
import com.lannevan.dfcd.shd.ui.mall.OrderShowlist_a;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are cast to OrderListBean.DataBean.OrderlistBean.LsitdetaisBean when bound, so the list
 * must hold only that type.
 */
public class OrderlistirdAdapter  <T> extends BaseAdapter {

    private List<T> objects   = new ArrayList<>();
    private LayoutInflater  layoutInflater;
    private Context context;
    private Button bt_qfk;

    public OrderlistirdAdapter(Context context,  List objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }
    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return (T) objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_griditem, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }
    private void initializeViews(final T object, final ViewHolder holder, final int position) {
        List<T> list=objects;
        // A new BitmapUtils is created for every bind rather than shared across rows.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(holder.idDingdanIcon, ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean)list.get(position)).getProductimg());
        // The map is rebuilt per bind and captured by the listener, so a recycled cell opens the
        // order it currently shows rather than one it showed earlier.
        final Map<LinearLayout,String> mapInfo=new HashMap<>();  //for gridview click multi colume
        mapInfo.put(holder.ll_info,""+((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean)list.get(position)).getOrderid());
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is handed over through shared storage, not Intent extras, so the
                // opened screen must read "oid" from there.
                Util.saveDataInto(context,"oid",mapInfo.get(holder.ll_info));
                Intent intent=new Intent(context, OrderShowlist_a.class);
                context.startActivity(intent);

            }
        });
    }


    protected class ViewHolder {

        private LinearLayout idOneGood;
        private LinearLayout ll_info;
        private ImageView idDingdanIcon;

        /**
         * Only the info block and icon are looked up; idOneGood is not assigned here.
         */
        public ViewHolder(View view) {
            ll_info=(LinearLayout) view.findViewById(R.id.id_ll_info);
            idDingdanIcon=(ImageView) view.findViewById(R.id.id_dingdan_icon);
        }
    }
}
