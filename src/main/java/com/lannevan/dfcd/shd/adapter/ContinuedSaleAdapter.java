/*
 * Fills a read-only list of an order's child items from OrderDatailsbean children. getView reuses
 * rows through a ViewHolder stored as the view tag. It then sets the package and count text, name,
 * price and image, plus the visibility of the received row, the status and the out-of-stock label,
 * from each child. Each visibility choice is set in both of its branches, so a recycled row does
 * not carry over another item's visibility.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.utils.other.OrderStatus;

import java.util.List;

public class ContinuedSaleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be null: getCount calls size() on it without a check.
     */
    private List<OrderDatailsbean.DataBean.ChildrenBean> mChildrenBeen;

    public ContinuedSaleAdapter(Context context,List<OrderDatailsbean.DataBean.ChildrenBean> childrenBeen) {
        mContext=context;
        mChildrenBeen=childrenBeen;
    }

    @Override
    public int getCount() {
        return mChildrenBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return mChildrenBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return  i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.querenshouhuoadapter,null);
            holder.imgOrder=(ImageView) view.findViewById(R.id.img_order);
            holder.tvOrderName=(TextView) view.findViewById(R.id.tv_order_name);
            holder.tvOrderPrice=(TextView) view.findViewById(R.id.tv_order_price);
            holder.idShishouLl=(LinearLayout) view.findViewById(R.id.id_shishou_ll);
            holder.idShishou=(TextView) view.findViewById(R.id.id_shishou);
            holder.edit_num=(EditText) view.findViewById(R.id.edit_num);
            holder.tvOrderSum=(TextView) view.findViewById(R.id.tv_order_sum);
            holder.tv_status=(TextView) view.findViewById(R.id.tv_status);
            holder.tv_no_goods=(TextView) view.findViewById(R.id.tv_no_goods);
            holder.tv_baozhuang=(TextView) view.findViewById(R.id.tv_baozhuang);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        // The quantity field is always disabled, so it only displays a value.
        holder.edit_num.setEnabled(false);
        // For example, unit value 6 and unit count 2 show "包装: 6 , 数量: 2".
        holder.tv_baozhuang.setText("包装: "+mChildrenBeen.get(i).getUnitvalue()+" , 数量: "+mChildrenBeen.get(i).getUnitcount());
        holder.tvOrderName.setText(mChildrenBeen.get(i).getProductname());
        holder.tvOrderSum.setText("订货: "+mChildrenBeen.get(i).getProductcount());
        holder.tvOrderPrice.setText("￥"+mChildrenBeen.get(i).getProductprice());
        // An empty image address shows the placeholder drawable; the address must not be null,
        // since equals is called on it.
        if (mChildrenBeen.get(i).getProductimg().equals("")){
            holder.imgOrder.setImageResource(R.drawable.zanwu);
        }else {
            MyApplication.bitmapUtils.display(holder.imgOrder,mChildrenBeen.get(i).getProductimg());
        }
        // Only items waiting for receipt show the received row and hide the status. Other statuses
        // hide the received row and show the status.
        if (mChildrenBeen.get(i).getStatus()== OrderStatus.orderschildtatus.待收货.getValue()){
            holder.idShishouLl.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
        }else {
            holder.idShishouLl.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
        }
        // Runs after the price text is set, so a price of 0 or less replaces that text with a red
        // "赠品" label.
        if (mChildrenBeen.get(i).getProductprice()<=0){
            holder.tvOrderPrice.setText(Html.fromHtml("<font color='red'>" + "赠品" + "</font>"));
        }
        // An out-of-stock item shows "(缺货)" and a quantity of 0 instead of its ordered count, so 5
        // ordered still shows 0.
        if (mChildrenBeen.get(i).isIsOOSFlag()) {
            holder.tv_no_goods.setVisibility(View.VISIBLE);
            holder.tv_no_goods.setText("(缺货)");
            holder.edit_num.setText("0");
        }else{
            holder.tv_no_goods.setVisibility(View.GONE);
            holder.edit_num.setText(""+mChildrenBeen.get(i).getProductcount());
        }
        return view;
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        ImageView imgOrder;
        TextView tvOrderName;
        TextView tvOrderPrice;
        TextView idShishou;
        TextView tvOrderSum;
        LinearLayout idShishouLl;
        EditText edit_num;
        TextView tv_status;
        TextView tv_no_goods;
        TextView tv_baozhuang;
    }
}
