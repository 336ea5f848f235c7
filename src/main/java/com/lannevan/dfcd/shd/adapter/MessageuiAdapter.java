/*
 * Binds a list of message records to rows of a message list and opens a detail screen when a row
 * is tapped. getView inflates a row only when no recycled view is given and keeps its child views
 * in a ViewHolder stored as the row's tag. initializeViews then fills that holder from the record
 * at the row position, with getType supplying the label text. The click handler it installs saves
 * the row's type label in shared storage and passes the message id in the Intent.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.MessageBean;
import com.lannevan.dfcd.shd.ui.vip.MeaageDetialUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageuiAdapter<T> extends BaseAdapter {
    private List<T> objects   = new ArrayList<>();
    private LayoutInflater  layoutInflater;
    private Context context;

    /**
     * The raw List is stored as given, so later changes to the caller's list show up on the next
     * getView; every element is later cast to MessageBean.DataBean.
     */
    public MessageuiAdapter(Context context,  List objects) {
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
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list; the holder is created once per new row and reused through the tag.
            convertView = layoutInflater.inflate(R.layout.messageadapter, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }
    /**
     * object is not read; each value comes from list.get(postion) cast to MessageBean.DataBean, so
     * the list must hold only that type.
     */
    private void initializeViews(final T object, final ViewHolder holder, final int postion) {
        // Fresh maps are built on every bind and captured by the click listener, so a recycled
        // row's listener always reads the id and title of the record it was last bound to.
        final Map<LinearLayout,String> mapdata =new HashMap<>();
        final Map<LinearLayout,String> mapTitle =new HashMap<>();
        List<T> list=objects;
        // An empty list shows the no_data image and hides the content block; otherwise the
        // reverse.
        if(list.size()==0){
            holder.no_data.setVisibility(View.VISIBLE);
            holder.ll_data.setVisibility(View.INVISIBLE);
        }else if(list.size()!=0){
            holder.no_data.setVisibility(View.INVISIBLE);
            holder.ll_data.setVisibility(View.VISIBLE);
            getType(holder,((MessageBean.DataBean)list.get(postion)).getType());
            holder.tv_content.setText(((MessageBean.DataBean)list.get(postion)).getContent());
            holder.tv_time.setText(((MessageBean.DataBean)list.get(postion)).getSendtime());
            mapdata.put(holder.ll_data,((MessageBean.DataBean)list.get(postion)).getId());
            mapTitle.put(holder.ll_data,holder.tv_type.getText().toString());
        }
        holder.ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns the stored id into a String, so a missing entry becomes the
                // text "null" rather than a null reference.
                String id=mapdata.get(holder.ll_data)+"";
                String typetitle=mapTitle.get(holder.ll_data);
                // The title goes to shared storage under "typeTitle", while only the id travels in
                // the Intent bundle, so the detail screen needs both sources.
                Util.saveDataInto(context,"typeTitle",typetitle);
                Intent intent = new Intent(context, MeaageDetialUI.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps the message type code to a label: codes 1 to 4 each set a fixed label, and any other
     * value, for example 0 or 7, falls to the default label.
     */
    private void getType(ViewHolder holder, int i) {
        switch (i){
            case 1:
                holder.tv_type.setText("商品提醒");
                break;
            case 2:
                holder.tv_type.setText("物流通知");
                break;
            case 3:
                holder.tv_type.setText("会员动态");
                break;
            case 4:
                holder.tv_type.setText("订单提醒");
                break;
            default:
                holder.tv_type.setText("未知的消息类型");
                break;
        }
    }

    /**
     * Looks up each child view once per inflated row; img_msg is looked up but not used in the
     * bind.
     */
    protected class ViewHolder {
        private TextView tv_type;
        private TextView tv_content;
        private TextView tv_time;
        private ImageView img_msg;
        private ImageView no_data;
        private LinearLayout ll_data;

        public ViewHolder(View view) {
            img_msg =(ImageView) view.findViewById(R.id.id_msg_icon);
            tv_content =(TextView) view.findViewById(R.id.id_msg_content);
            tv_time =(TextView) view.findViewById(R.id.id_msg_time);
            tv_type=(TextView) view.findViewById(R.id.id_msg_type);
            no_data=(ImageView) view.findViewById(R.id.id_no_data);
            ll_data=(LinearLayout) view.findViewById(R.id.id_withdata);
        }
    }
}
