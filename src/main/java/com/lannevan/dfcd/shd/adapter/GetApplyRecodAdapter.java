/*
 * Lists application records in the moneydetail_item layout, showing times, remarks, price, status,
 * user id and name. getView reuses a row view when one is passed in, caching its text views in a
 * holder kept in the view's tag, and maps the numeric status to a label.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GetApplyBean;

import java.util.List;

public class GetApplyRecodAdapter extends BaseAdapter {
    private List<GetApplyBean.DataBean> mList;
    private Context mContext;
    public GetApplyRecodAdapter(Context context, List<GetApplyBean.DataBean> list) {
        this.mList = list;
        this.mContext = context;
    }
    @Override
    public int getCount() {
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
        ViewHolder viewHolder = null;
        // On a fresh inflate every text view is looked up once and kept in the holder; reused
        // views take the holder back from their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.moneydetail_item, null);
            viewHolder.applytime=view.findViewById(R.id.applytime);
            viewHolder.checkremark=view.findViewById(R.id.checkremark);

            viewHolder.checktime=view.findViewById(R.id.checktime);
            viewHolder.price=view.findViewById(R.id.price);
            viewHolder.remark=view.findViewById(R.id.remark);
            viewHolder.status=view.findViewById(R.id.status);
            viewHolder.userid=view.findViewById(R.id.userid);
            viewHolder.username=view.findViewById(R.id.username);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder. applytime.setText(mList.get(i).getApplytime());
        viewHolder. checkremark.setText(mList.get(i).getCheckremark());

        viewHolder. checktime.setText(mList.get(i).getChecktime());
        // Appending an empty string turns the value into text before it reaches setText.
        viewHolder. price.setText(mList.get(i).getPrice()+"");
        viewHolder. remark.setText(mList.get(i).getRemark());
        // Status 0, 1 and 2 each map to a label; any other value leaves the status text empty.
        String status="";
        if(mList.get(i).getStatus()==0){
            status="未处理";
        }
        if(mList.get(i).getStatus()==1){
            status="审核通过";
        }

        if(mList.get(i).getStatus()==2){
            status="驳回";
        }
        viewHolder. status.setText(status);
        // Converted to a string first, because a bare int passed to setText would be read as a
        // string resource id.
        viewHolder. userid.setText(mList.get(i).getUserid()+"");
        viewHolder. username.setText(mList.get(i).getUsername());
        return view;
    }

    public class ViewHolder {
        TextView applytime;
        TextView checkremark;

        TextView checktime;
        TextView price;
        TextView remark;
        TextView status;
        TextView userid;
        TextView username;

    }
}
