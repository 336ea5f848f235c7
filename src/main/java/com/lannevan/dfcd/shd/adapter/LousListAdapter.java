/*
 * Binds each order in a list to a row view for an order screen. getView inflates or recycles a
 * row, caches its child views in a ViewHolder, and then initializeViews fills that row. The status
 * label, and which of seven action layouts is visible, depend on two inputs together: the order's
 * numeric status and the statuss string fixed at construction. showStatus and showButton apply
 * that choice. Each row's line items go into a nested list through a new LousListItemAdapter,
 * which also receives the row's action views. The holder field is shared state: getView sets it
 * before initializeViews runs, and setVisibility reads the field rather than a parameter.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LousBean;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-订单模块
 */
public class LousListAdapter extends BaseAdapter {


    /**
     * The caller's list reference is stored as is, so later changes to that list show up on the
     * next refresh; a null list makes getCount throw.
     */
    private List<LousBean.DataBean> mList;
    /**
     * Holds the holder of the row most recently bound, not one per row; setVisibility depends on
     * it pointing at the row being filled.
     */
    private ViewHolder holder;
    private Context context;
    Map<Button, String> map;
    Map<String, String> mapN;
    /**
     * Compared with equals against "0", "3", "4", "5", "6" and the empty string, so a null value
     * throws on the first row bound.
     */
    private String statuss;

    public LousListAdapter(Context c, List<LousBean.DataBean> list, String statuss) {
        this.mList = list;
        context = c;
        this.statuss = statuss;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // 1.获得ViewHolder
        if (convertView == null) {

            // Assigned to the shared field so that setVisibility, called later during this bind,
            // sees this row's views.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.louslistitemlayout, null);

            // The lookups below run once per inflated row; recycled rows reuse the references
            // through the tag instead.
            holder.listview= (MyListviewForScrollview) convertView.findViewById(R.id.id_item_list);
            //整个条目
            holder.ll_all= (LinearLayout) convertView.findViewById(R.id.id_all_item);
            //取消注册
            holder.qxzc= (TextView) convertView.findViewById(R.id.id_qxzc);
            holder.re_b= (RelativeLayout) convertView.findViewById(R.id.id_all_button);
            holder.idLlYqx= (LinearLayout) convertView.findViewById(R.id.id_ll_yqx);
            holder.idSCddYqx= (TextView) convertView.findViewById(R.id.id_scddyqx);
            //取消不通过重新申请
            holder.idLlQxbtg= (LinearLayout) convertView.findViewById(R.id.id_ll_qxbtg);
            //申请注册验证
            holder.idSqzc= (TextView) convertView.findViewById(R.id.id_sqzc);
            holder.idLlYqrsh= (LinearLayout) convertView.findViewById(R.id.id_ll_yqrsh);
            holder.idSh= (TextView) convertView.findViewById(R.id.id_sh);
            //去评价的验证
            holder.idQrshQpj= (TextView) convertView.findViewById(R.id.id_qpj_yq);
            holder.idScdd= (TextView) convertView.findViewById(R.id.id_scdd);
            //订单号
            holder.idDingdanhaoNum= (TextView) convertView.findViewById(R.id.id_dingdanhao_num);
            //订单状态文字

            holder.idDingdanzhuangtaiTv= (TextView) convertView.findViewById(R.id.id_dingdanzhuangtai_tv);
            holder.idOneGood= (LinearLayout) convertView.findViewById(R.id.id_one_good);
            holder.idDingdanIcon= (ImageView) convertView.findViewById(R.id.id_dingdan_icon);
            holder.idShangpingName= (TextView) convertView.findViewById(R.id.id_shangping_name);
            holder.idGysName= (TextView) convertView.findViewById(R.id.id_gys_name);

            holder.idJianshuNum= (TextView) convertView.findViewById(R.id.id_jianshu_num);
            holder.idDingdanMoeny= (TextView) convertView.findViewById(R.id.id_dingdan_moeny);

            holder.idLlDfh= (LinearLayout) convertView.findViewById(R.id.id_ll_dfh);

            holder.idCuidan= (TextView) convertView.findViewById(R.id.id_cuidan);
            holder.idDfhQuxiaodingdan= (TextView) convertView.findViewById(R.id.id_dfh_quxiaodingdan);

            holder.idLlDfk= (LinearLayout) convertView.findViewById(R.id.id_ll_dfk);
            holder.idQufukuan= (TextView) convertView.findViewById(R.id.id_qufukuan);

            holder.idDfkQuxiaodingdan= (TextView) convertView.findViewById(R.id.id_dfk_quxiaodingdan);

            holder.idLlDpj= (LinearLayout) convertView.findViewById(R.id.id_ll_dpj);
            holder.idPingjia= (TextView) convertView.findViewById(R.id.id_pingjia);

            holder.idShengqingshouhou= (TextView) convertView.findViewById(R.id.id_shengqingshouhou);

            holder.idLlDsh= (LinearLayout) convertView.findViewById(R.id.id_ll_dsh);
            holder.idQuerenshouhuo= (TextView) convertView.findViewById(R.id.id_querenshouhuo);

            holder.idChakanwuliu= (TextView) convertView.findViewById(R.id.id_chakanwuliu);
            holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);

            holder.id_tel = (TextView) convertView.findViewById(R.id.id_tel);
            holder.id_tel1 = (TextView) convertView.findViewById(R.id.id_tel1);
            holder.id_tel2 = (TextView) convertView.findViewById(R.id.id_tel2);
            holder.id_tel3 = (TextView) convertView.findViewById(R.id.id_tel3);
            holder.id_bt_jiesuan = (TextView) convertView.findViewById(R.id.id_bt_jiesuan);
            // Storing the holder in the tag is what lets the else branch skip every findViewById
            // on recycled rows.
            convertView.setTag(holder);
        } else {

            // Reassigning the field here keeps setVisibility pointed at this recycled row rather
            // than at whichever row was bound last.
            holder = (ViewHolder) convertView.getTag();

        }
        // 2.为holder赋值
        initializeViews((ViewHolder) convertView.getTag(), position);
        // A recycled row keeps any visibility or text that initializeViews does not overwrite for
        // the current order.
        return convertView;
    }

    /**
     * Caches one inflated row's child views; getView fills each field once and then stores the
     * holder in the row's tag.
     */
    public class ViewHolder {
        MyListviewForScrollview listview;
        LinearLayout ll_all;
        TextView qxzc;
        RelativeLayout re_b;
        GridView moreGood;
        LinearLayout idLlYqx;
        TextView idSCddYqx;
        LinearLayout idLlQxbtg;
        TextView idSqzc;
        LinearLayout idLlYqrsh;
        TextView idQrshQpj;
        TextView idSh;
        TextView idScdd;
        TextView idGongyinshangName;
        TextView idDingdanhaoNum;
        TextView idDingdanzhuangtaiTv;
        LinearLayout idOneGood;
        ImageView idDingdanIcon;
        TextView idShangpingName;
        TextView idGysName;
        TextView idJianshuNum;
        TextView idDingdanMoeny;
        LinearLayout idLlDfh;
        TextView idCuidan;
        TextView idDfhQuxiaodingdan;
        LinearLayout idLlDfk;
        TextView idQufukuan;
        TextView idDfkQuxiaodingdan;
        LinearLayout idLlDpj;
        TextView idPingjia;
        TextView idShengqingshouhou;
        LinearLayout idLlDsh;
        TextView idQuerenshouhuo;
        TextView idChakanwuliu;
        TextView tv_look;

        TextView id_tel, id_tel1, id_tel2, id_tel3;
        TextView id_bt_jiesuan;
    }


    /**
     * 根据数据源 为holder赋值
     */
    private void initializeViews(ViewHolder holder, final int position) {
        // Resets the button area on every bind, because showStatus hides it for statuses 5, 6 and
        // 12 and a recycled row would otherwise stay hidden.
        holder.re_b.setVisibility(View.VISIBLE);
        // A stored value of "zc" shows qxzc and hides idSqzc, and any other non-empty value does
        // the reverse. An empty or missing value leaves both views as the recycled row had them.
        String zc= Util.getDataOut(context,"zc");
        if(!TextUtils.isEmpty(zc))
        {
            if(zc.equals("zc"))
            {
                holder.qxzc.setVisibility(View.VISIBLE);
                holder.idSqzc.setVisibility(View.INVISIBLE);
            }else if(TextUtils.isEmpty(zc)||!zc.equals("zc")){
                holder.qxzc.setVisibility(View.INVISIBLE);
                holder.idSqzc.setVisibility(View.VISIBLE);
            }
        }

        map = new HashMap<>();
        mapN = new HashMap<>();

        // For statuss "4", "0" or "6" with status 9 or 11, the extra button is shown and all seven
        // layouts are set to GONE first, and showStatus may then bring one back. For example,
        // status 9 with statuss "6" hides them all, then showStatus makes idLlYqrsh visible and
        // swaps idQrshQpj for idScdd. Status 9 with statuss "4" leaves all seven gone and only
        // sets the button text.
        if (statuss.equals("4") || statuss.equals("0") || statuss.equals("6")) {
            if (mList.get(position).getStatus() == 9 || mList.get(position).getStatus() == 11) {
                holder.id_bt_jiesuan.setVisibility(View.VISIBLE);
                setVisibility();
            } else {
                holder.id_bt_jiesuan.setVisibility(View.GONE);
            }

        } else {
            holder.id_bt_jiesuan.setVisibility(View.GONE);
        }

        // Runs after the GONE pass above, so any showButton call inside it wins for this row.
        showStatus(mList.get(position).getStatus(), holder);


        List<LousBean.DataBean.OrderlistBean> orderlistBeanList = mList.get(position).getOrderlist();
        String gcode = mList.get(position).getGcode();
        // The label is rewritten on each pass, so the last entry wins. For example, order lines
        // with codes A then B show B. When statuss is "4", the group code is shown instead
        // whatever the entry count. An empty order list leaves the label unchanged.
        for (int i = 0; i < orderlistBeanList.size(); i++) {
            if (statuss.equals("4")) {
                holder.idDingdanhaoNum.setText("订单号：" + mList.get(position).getGcode());
            } else {
                holder.idDingdanhaoNum.setText("订单号：" + orderlistBeanList.get(i).getCode());
            }

        }
        // A new item adapter is built on every bind. It gets the order lines, the group code, this
        // row's action views and statuss, which appears in two argument positions.
        LousListItemAdapter adapter = new LousListItemAdapter(context, orderlistBeanList, gcode, statuss,
                holder.idQufukuan, holder.idDfkQuxiaodingdan, holder.idCuidan, holder.idDfhQuxiaodingdan, holder.idSqzc, holder.qxzc,
                holder.idScdd, holder.idShengqingshouhou, holder.idQuerenshouhuo, holder.idSh, holder.idChakanwuliu, holder.idQrshQpj, statuss, holder.tv_look,
                holder.id_tel, holder.id_tel1, holder.id_tel2, holder.id_tel3, holder.id_bt_jiesuan);
        holder.listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Chooses the status label and the visible action layout from the status and statuss together.
     * Checks run top to bottom, so the statuss "0" cases for 11 and 12 take priority over the
     * later ones. Status 1 to 4 shows only idLlDfh whatever statuss is. A pairing that matches
     * nothing, such as status 9 with statuss "1", changes neither the label nor any layout, so the
     * recycled row's values remain.
     */
    private void showStatus(int status, ViewHolder holder) {
        if (status == 1 || status == 2 || status == 3 || status == 4) {
            showButton(holder.idLlDfh, holder.idLlDfk, holder.idLlDpj, holder.idLlDsh, holder.idLlQxbtg,
                    holder.idLlYqrsh, holder.idLlYqx);
            holder.idDingdanzhuangtaiTv.setText("待发货");
        } else {
            if (statuss.equals("0") && status == 11) {
                holder.idDingdanzhuangtaiTv.setText("结算未付款");
                holder.id_bt_jiesuan.setText("去付款");
            } else if (statuss.equals("0") && status == 12) {
                holder.idDingdanzhuangtaiTv.setText("结算已付款");
                holder.re_b.setVisibility(View.GONE);
            } else if (status == 13) {

                // Shows the same layout as the unpaid state but hides its idQufukuan button inside
                // it. Nothing in this adapter sets that button back to VISIBLE.
                showButton(holder.idLlDfk, holder.idLlDfh, holder.idLlDpj, holder.idLlDsh, holder.idLlQxbtg,
                        holder.idLlYqrsh, holder.idLlYqx);
                holder.idQufukuan.setVisibility(View.GONE);
                holder.idDingdanzhuangtaiTv.setText("待确认");

            } else if (status == 5) {
                holder.idDingdanzhuangtaiTv.setText("取消申请中");
                // INVISIBLE keeps the button area's space in the row, whereas status 6 below uses
                // GONE and collapses it.
                holder.re_b.setVisibility(View.INVISIBLE);
            } else if (status == 6) {
                holder.idDingdanzhuangtaiTv.setText("已取消");
                holder.re_b.setVisibility(View.GONE);
            } else if (status == 7) {
                holder.idDingdanzhuangtaiTv.setText("取消不通过");
                showButton(holder.idLlQxbtg, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlDpj,
                        holder.idLlYqrsh, holder.idLlYqx);
            } else if (status == 8) {
                holder.idDingdanzhuangtaiTv.setText("待收货");
                showButton(holder.idLlDsh, holder.idLlDpj, holder.idLlDfh, holder.idLlDfk, holder.idLlQxbtg,
                        holder.idLlYqrsh, holder.idLlYqx);
            } else if (status == 9 && statuss.equals("4")) {
                holder.idDingdanzhuangtaiTv.setText("已收货");
                holder.id_bt_jiesuan.setText("去结算");
            } else if (status == 9 && statuss.equals("0")) {
                holder.idDingdanzhuangtaiTv.setText("已收货");
                holder.id_bt_jiesuan.setText("去结算");
            } else if (status == 9 && statuss.equals("3")) {
                holder.idDingdanzhuangtaiTv.setText("待评价");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);
            } else if (status == 9 && statuss.equals("5")) {
                holder.idDingdanzhuangtaiTv.setText("商户已收货");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);
            } else if (status == 9 && statuss.equals("")) {
                holder.idDingdanzhuangtaiTv.setText("商户已收货");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);
            } else if (status == 9 && statuss.equals("6")) {
                holder.idDingdanzhuangtaiTv.setText("已收货");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);
                holder.idQrshQpj.setVisibility(View.GONE);
                holder.idScdd.setVisibility(View.VISIBLE);
            } else if (status == 11 && statuss.equals("4")) {
                holder.idDingdanzhuangtaiTv.setText("结算未付款");
                holder.id_bt_jiesuan.setText("去付款");
            } else if (status == 11 && statuss.equals("6")) {
                holder.idDingdanzhuangtaiTv.setText("结算未付款");
                holder.id_bt_jiesuan.setText("去付款");
            } else if (status == 11 && statuss.equals("3")) {
                holder.idDingdanzhuangtaiTv.setText("结算未付款");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);
            } else if (status == 12 && statuss.equals("4")) {
                holder.idDingdanzhuangtaiTv.setText("结算已付款");
                holder.re_b.setVisibility(View.GONE);
            } else if (status == 12 && statuss.equals("6")) {
                holder.idDingdanzhuangtaiTv.setText("结算已付款");
                holder.re_b.setVisibility(View.GONE);
            } else if (status == 12 && statuss.equals("3")) {
                holder.idDingdanzhuangtaiTv.setText("结算已付款");
                showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                        holder.idLlQxbtg, holder.idLlYqx);

            } else if (status == 20) {
                holder.idDingdanzhuangtaiTv.setText("仲裁待处理");
            } else if (status == 21) {
                holder.idDingdanzhuangtaiTv.setText("仲裁已处理");
            } else if (status == 22) {
                holder.idDingdanzhuangtaiTv.setText("取消仲裁");
                showButton(holder.idLlQxbtg, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlDpj,
                        holder.idLlYqrsh, holder.idLlYqx);
            }
        }
    }

    /**
     * Makes the first layout VISIBLE and the other six INVISIBLE, so callers pass the layout to
     * show first. Because INVISIBLE still takes space, row height does not change between
     * statuses.
     */
    private void showButton(LinearLayout l1, LinearLayout l2, LinearLayout l3, LinearLayout l4, LinearLayout l5,
                            LinearLayout l6, LinearLayout l7) {
        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.INVISIBLE);
        l3.setVisibility(View.INVISIBLE);
        l4.setVisibility(View.INVISIBLE);
        l5.setVisibility(View.INVISIBLE);
        l6.setVisibility(View.INVISIBLE);
        l7.setVisibility(View.INVISIBLE);
    }

    /**
     * Collapses all seven layouts with GONE on the field holder, which is only correct because
     * getView assigned that field to the current row before calling initializeViews.
     */
    private void setVisibility() {
        holder.idLlQxbtg.setVisibility(View.GONE);
        holder.idLlDsh.setVisibility(View.GONE);
        holder.idLlDfh.setVisibility(View.GONE);
        holder.idLlDfk.setVisibility(View.GONE);
        holder.idLlDpj.setVisibility(View.GONE);
        holder.idLlYqrsh.setVisibility(View.GONE);
        holder.idLlYqx.setVisibility(View.GONE);
    }

}
