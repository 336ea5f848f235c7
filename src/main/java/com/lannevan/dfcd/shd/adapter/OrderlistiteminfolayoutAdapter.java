/*
 * Binds the line items of one order into list rows, each showing the product name, a packing and
 * quantity line, the product image and a return or arbitration label, with a tap opening another
 * screen. getView inflates a row only when none is recycled and keeps a ViewHolder as its tag,
 * then initializeViews fills that holder from the item at the position. The constructor's status
 * string is shared by every row and decides both where a tap goes and whether the label is shown.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OrderListBean;
import com.lannevan.dfcd.shd.ui.mall.OrderShowlist_a;
import com.lannevan.dfcd.shd.ui.vip.QueRengshouhuoUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderlistiteminfolayoutAdapter<T> extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list itself, not a copy, and every item must be an
     * OrderListBean.DataBean.OrderlistBean.LsitdetaisBean because initializeViews casts to that
     * type.
     */
    private List<T> objects = new ArrayList<T>();
    private Button bt_qfk;
    private Context context;
    /**
     * Compared with equals on each bind and each tap, so it must not be null; "3" sends taps to
     * QueRengshouhuoUI and "5" shows the status label.
     */
    String status;

    public OrderlistiteminfolayoutAdapter(Context context, List scarModelList,
                                          String status) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = scarModelList;
        this.status = status;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated and given a holder; a recycled one keeps its holder as the
        // tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(
                    R.layout.orderlistiteminfolayout, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);

        return convertView;
    }

    /**
     * @param object   当前项数据
     * @param holder   表示当前的viewholder
     * @param position 当前位置
     */
    private void initializeViews(final T object, OrderlistiteminfolayoutAdapter.ViewHolder holder, final int position) {
        holder.idShangpingName.setText(((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getProductname());
        // A price of zero or less replaces the name set just above with HTML that appends a red 赠品
        // tag, e.g. price 0 for "Rice" shows "Rice(赠品)".
        if (((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getProductprice() <= 0) {
            holder.idShangpingName.setText(Html.fromHtml(((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getProductname() + "(<font color='red'>赠品</font>)"));
        }
        // Unit value 500, unit count 12 and ordered count 3 give "包装: 500/12 订货: 3".
        holder.idGysName.setText("包装: " + ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getUnitvalue() + "/" + ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getUnitcount() + " 订货: " + ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getProductcount());
        BitmapUtils bt = new BitmapUtils(context);
        bt.display(holder.idDingdanIcon, ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getProductimg());
        // Keys this row's order id string by its LinearLayout so the listener can read it back;
        // the map is new on each bind.
        final Map mapInfo = new HashMap();//存储
        mapInfo.put(holder.ll_info, "" + ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getOrderid());
        // The listener is replaced on every bind, so a recycled row acts on its latest position.
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "3" stores the order id under "qrid" and opens QueRengshouhuoUI with no
                // extras; any other status stores it under "oid" and also passes it as the "oid"
                // extra.
                if (status.equals("3")) {
                    Util.saveDataInto(context, "qrid", ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getOrderid() + "");
                    Intent intent = new Intent(context, QueRengshouhuoUI.class);
                    context.startActivity(intent);
                } else {
                    Util.saveDataInto(context, "oid", mapInfo.get(holder.ll_info) + "");
                    Intent intent = new Intent(context, OrderShowlist_a.class);
                    intent.putExtra("oid", mapInfo.get(holder.ll_info) + "");
                    context.startActivity(intent);
                }
            }
        });
        if (status.equals("5")) {//5  退换状态
            holder.id_tk_status.setVisibility(View.VISIBLE);
        }
        int s = ((OrderListBean.DataBean.OrderlistBean.LsitdetaisBean) objects.get(position)).getStatus();
        // Any code other than those listed leaves the label text as it was before this bind.
        if (s == 50) {
            holder.id_tk_status.setText("退货申请中");
        } else if (s == 51) {
            holder.id_tk_status.setText("退货审核通过");
        } else if (s == 52) {
            holder.id_tk_status.setText("退货审核不通过");
        } else if (s == 59) {
            holder.id_tk_status.setText("已退货");
        } else if (s == 60) {
            holder.id_tk_status.setText("仲裁待处理");
        } else if (s == 61) {
            holder.id_tk_status.setText("仲裁已处理");
        } else if (s == 62) {
            holder.id_tk_status.setText("已取消仲裁");
        } else if (s == 99) {
            holder.id_tk_status.setText("订单完成");
        }
    }

    protected class ViewHolder {

        private LinearLayout ll_info;
        private LinearLayout idOneGood;
        private ImageView idDingdanIcon;
        private TextView idShangpingName;
        private TextView idGysName;
        private TextView id_tk_status;

        public ViewHolder(View view) {
            ll_info = (LinearLayout) view.findViewById(R.id.id_ll_info);
            idOneGood = (LinearLayout) view.findViewById(R.id.id_one_good);
            idDingdanIcon = (ImageView) view.findViewById(R.id.id_dingdan_icon);
            idShangpingName = (TextView) view.findViewById(R.id.id_shangping_name);
            idGysName = (TextView) view.findViewById(R.id.id_gys_name);
            id_tk_status = (TextView) view.findViewById(R.id.id_tk_status);
        }

    }
}
