/*
 * Binds order line items into list rows and routes taps on a row to one of two screens. Each row
 * shows the product name, with a red tag added when the price is zero or less, plus a packaging
 * and quantity line, an image, and a status label chosen from the item's own integer status. The
 * status and statuss strings come from the constructor and apply to every row. status chooses the
 * tap target and whether the label is made visible, and statuss is only passed on to the detail
 * screen.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LousBean;
import com.lannevan.dfcd.shd.ui.mall.OrderShowlist_a;
import com.lannevan.dfcd.shd.ui.vip.QueRengshouhuoUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LousorderlistiteminfolayoutAdapter extends BaseAdapter {
    private Context mContext;
    private List<LousBean.DataBean.OrderlistBean.LsitdetaisBean> lsitdetais;
    /**
     * Compared with "2" to choose the tap target and with "5" to show the status label; it is the
     * same for every row.
     */
    private String status;
    /**
     * Not read here except to be forwarded as the "statuss" extra to OrderShowlist_a.
     */
    private String statuss;

    public LousorderlistiteminfolayoutAdapter(Context mContext, List<LousBean.DataBean.OrderlistBean.LsitdetaisBean> lsitdetais, String status, String statuss) {
        this.mContext = mContext;
        this.lsitdetais = lsitdetais;
        this.status = status;
        this.statuss = statuss;
    }

    @Override
    public int getCount() {
        return lsitdetais.size();
    }

    @Override
    public Object getItem(int i) {
        return lsitdetais.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row builds its ViewHolder and stores it as the view's tag, and a recycled row
        // reads that tag back, so findViewById runs only once per inflated view.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.lousorderlistiteminfolayout, null);
            viewHolder.ll_info = (LinearLayout) view.findViewById(R.id.id_ll_info);
            viewHolder.idOneGood = (LinearLayout) view.findViewById(R.id.id_one_good);
            viewHolder.idDingdanIcon = (ImageView) view.findViewById(R.id.id_dingdan_icon);
            viewHolder.idShangpingName = (TextView) view.findViewById(R.id.id_shangping_name);
            viewHolder.idGysName = (TextView) view.findViewById(R.id.id_gys_name);
            viewHolder.id_tk_status = (TextView) view.findViewById(R.id.id_tk_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.idShangpingName.setText(lsitdetais.get(position).getProductname());
        // A price of 0.0 or below replaces the plain name set just above with HTML text: the
        // product name followed by a tag in red.
        if (lsitdetais.get(position).getProductprice() <= 0.00) {
            viewHolder.idShangpingName.setText(Html.fromHtml(lsitdetais.get(position).getProductname() + "(<font color='red'>赠品</font>)"));
        }
        // With unit value 12, unit count 1 and product count 3 this shows "包装: 12/1 订货: 3".
        viewHolder.idGysName.setText("包装: " + lsitdetais.get(position).getUnitvalue() + "/" + lsitdetais.get(position).getUnitcount() + " 订货: " + lsitdetais.get(position).getProductcount());
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.display(viewHolder.idDingdanIcon, lsitdetais.get(position).getProductimg());
        final ViewHolder finalViewHolder = viewHolder;
        // Built fresh on each bind and captured by the listener, so a tap reads the order id of
        // the row that was bound last, even in a recycled view.
        Map<LinearLayout, String> mapInfo = new HashMap<>();
        mapInfo.put(viewHolder.ll_info, lsitdetais.get(position).getOrderid() + "");
        // The listener is replaced on every bind, so a recycled view never keeps a click target
        // from its earlier position.
        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For status "2" the order id goes to Util.saveDataInto under "qrid" and
                // QueRengshouhuoUI opens with type "2". Otherwise the id goes under "oid" and is
                // also passed as an extra to OrderShowlist_a together with type "2" and statuss.
                if (status.equals("2")) {
                    Util.saveDataInto(mContext, "qrid", lsitdetais.get(position).getOrderid() + "");
                    Intent intent = new Intent(mContext, QueRengshouhuoUI.class);
                    intent.putExtra("type", "2");
                    mContext.startActivity(intent);
                } else {
                    Util.saveDataInto(mContext, "oid", mapInfo.get(finalViewHolder.ll_info));
                    Intent intent = new Intent(mContext, OrderShowlist_a.class);
                    intent.putExtra("oid", mapInfo.get(finalViewHolder.ll_info));
                    intent.putExtra("type", "2");
                    intent.putExtra("statuss", statuss);
                    mContext.startActivity(intent);
                }
            }
        });
        // Only this line changes the label's visibility, and only for adapter status "5".
        if (status.equals("5")) {
            viewHolder.id_tk_status.setVisibility(View.VISIBLE);
        }
        // This local int hides the status field from here to the end of the method; it is the
        // item's own code, not the adapter-wide string.
        int status = lsitdetais.get(position).getStatus();
        // Only codes 50, 51, 52, 59, 60, 61, 62 and 99 set a label. Any other code clears the text.
        if (status == 50) {
            viewHolder.id_tk_status.setText("退货申请中");
        } else if (status == 51) {
            viewHolder.id_tk_status.setText("退货审核通过");
        } else if (status == 52) {
            viewHolder.id_tk_status.setText("退货审核不通过");
        } else if (status == 59) {
            viewHolder.id_tk_status.setText("已退货");
        } else if (status == 60) {
            viewHolder.id_tk_status.setText("仲裁待处理");
        } else if (status == 61) {
            viewHolder.id_tk_status.setText("仲裁已处理");
        } else if (status == 62) {
            viewHolder.id_tk_status.setText("已取消仲裁");
        } else if (status == 99) {
            viewHolder.id_tk_status.setText("订单完成");
        } else {
            viewHolder.id_tk_status.setText("");
        }

        return view;
    }

    /**
     * Holds the row's views so that rebinding a recycled row skips the lookups.
     */
    public class ViewHolder {
        LinearLayout ll_info;
        LinearLayout idOneGood;
        ImageView idDingdanIcon;
        TextView idShangpingName, idGysName, id_tk_status;
    }
}
