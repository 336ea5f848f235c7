/*
 * Binds a list of orders, one row per OrderListBean.DataBean, each showing an order number, a
 * status label from showStatus, one of seven action bars and an inner list of the order's
 * sub-orders run by a GyslistadapterAdapter. getView reuses rows through a ViewHolder kept as the
 * view's tag, and initializeViews refills the whole row on each bind. A "zc" value read through
 * Util decides which of two arbitration buttons is visible. The constructor's statuss string
 * changes which number is shown and how status 9 is labelled, and is handed to the inner adapter
 * with the row's action views.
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
import com.lannevan.dfcd.shd.beans.OrderListBean;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderlistitemlayoutAdapter<T> extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();
    private Context context;
    /**
     * Compared with equals while binding, so it must not be null; "1" shows the group code as the
     * order number, and "4", "5" or "" choose the label for status 9.
     */
    private String statuss;
    Map<Button, String> map;
    String reason;
    Map<String, String> mapN;
    /**
     * Replaced by a new inner adapter on every bind, so it refers only to the row bound last.
     */
    private GyslistadapterAdapter adapter;
    private OrderListGrAdapter grAdapter;

    public OrderlistitemlayoutAdapter(Context context, List scarModelList, String statuss) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself; every item must be an OrderListBean.DataBean, since
        // initializeViews casts to it.
        this.objects = scarModelList;
        this.statuss = statuss;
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
                    R.layout.orderlistitemlayout, null);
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
    private void initializeViews(final T object, final ViewHolder holder, final int position) {
        // An empty or missing "zc" value leaves both arbitration buttons as the layout or an
        // earlier bind set them; "zc" shows qxzc and hides idSqzc, and any other value does the
        // reverse, with INVISIBLE keeping their space.
        String zc = Util.getDataOut(context, "zc");
        if (!TextUtils.isEmpty(zc)){
            if (zc.equals("zc")) {
                holder.qxzc.setVisibility(View.VISIBLE);
                holder.idSqzc.setVisibility(View.INVISIBLE);
            } else if(TextUtils.isEmpty(zc) || !zc.equals("zc")){
                holder.qxzc.setVisibility(View.INVISIBLE);
                holder.idSqzc.setVisibility(View.VISIBLE);
            }
        }
        // Both maps start empty on every bind.
        map = new HashMap<Button, String>();
        mapN = new HashMap<String, String>();
        // Sets the label and action bar from the order-level status before the inner adapter is
        // built.
        showStatus(((OrderListBean.DataBean) objects.get(position)).getStatus(), holder);
        List<OrderListBean.DataBean.OrderlistBean> orderlist = ((OrderListBean.DataBean) objects.get(position)).getOrderlist();
        String gcode = ((OrderListBean.DataBean) objects.get(position)).getGcode();
        // The text is overwritten on each pass, so only the last sub-order counts: with codes A
        // and B and statuss not "1" the row shows "订单号：B"; with statuss "1" the group code is
        // shown, and an empty list leaves the text unchanged.
        for (int m = 0; m < orderlist.size(); m++) {
            if (statuss.equals("1")) {
                holder.idDingdanhaoNum.setText("订单号：" + ((OrderListBean.DataBean) objects.get(position)).getGcode());
            } else {
                holder.idDingdanhaoNum.setText("订单号：" + ((OrderListBean.DataBean.OrderlistBean) orderlist.get(m)).getCode());
            }
        }


        // A new inner adapter gets this row's sub-orders, group code, action views and statuss, so
        // the buttons it works on are the ones that belong to this row.
        adapter = new GyslistadapterAdapter(context, orderlist, gcode, holder.idQufukuan, holder.idDfkQuxiaodingdan, holder.idCuidan, holder.idDfhQuxiaodingdan, holder.idSqzc,holder.qxzc,holder.idScdd, holder.idShengqingshouhou, holder.idQuerenshouhuo, holder.idSh, holder.idChakanwuliu, holder.idQrshQpj, statuss, holder.tv_look, holder.id_tel,holder.id_tel1,holder.id_tel2,holder.id_tel3,holder.id_zcgm);
        holder.listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the row's child views looked up once by id; listview is the inner list of sub-orders,
     * and the LinearLayout fields ending in Dfh, Dfk, Dpj, Dsh, Qxbtg, Yqrsh and Yqx are the seven
     * action bars that showStatus toggles.
     */
    protected class ViewHolder {
        private MyListviewForScrollview listview;
        private LinearLayout ll_all;
        private TextView qxzc;
        private RelativeLayout re_b;
        private LinearLayout idLlYqx;
        private TextView idSCddYqx;
        private LinearLayout idLlQxbtg;
        private TextView idSqzc;
        private LinearLayout idLlYqrsh;
        private TextView idSh;
        private TextView idQrshQpj;
        private TextView idScdd;
        private TextView idDingdanhaoNum;
        private TextView idDingdanzhuangtaiTv;
        private LinearLayout idOneGood;
        private ImageView idDingdanIcon;
        private TextView idShangpingName;
        private TextView idGysName;
        private TextView idJianshuNum;
        private TextView idDingdanMoeny;
        private LinearLayout idLlDfh;
        private TextView idCuidan;
        private TextView idDfhQuxiaodingdan;
        private LinearLayout idLlDfk;
        private TextView idQufukuan;
        private TextView idDfkQuxiaodingdan;
        private LinearLayout idLlDpj;
        private TextView idPingjia;
        private TextView idShengqingshouhou;
        private LinearLayout idLlDsh;
        private TextView idQuerenshouhuo;
        private TextView idChakanwuliu;
        private TextView tv_look;
        private TextView id_tel;
        private TextView id_tel1;
        private TextView id_tel2;
        private TextView id_tel3;
        private TextView idGongyinshangName;
        private GridView moreGood;
        private TextView id_zcgm;


        public ViewHolder(View view) {
            id_zcgm = (TextView) view.findViewById(R.id.id_zcgm);
            listview = (MyListviewForScrollview) view.findViewById(R.id.id_item_list);
            ll_all = (LinearLayout) view.findViewById(R.id.id_all_item);
            qxzc = (TextView) view.findViewById(R.id.id_qxzc);
            re_b = (RelativeLayout) view.findViewById(R.id.id_all_button);
            idLlYqx = (LinearLayout) view.findViewById(R.id.id_ll_yqx);
            idSCddYqx = (TextView) view.findViewById(R.id.id_scddyqx);
            idLlQxbtg = (LinearLayout) view.findViewById(R.id.id_ll_qxbtg);
            idSqzc = (TextView) view.findViewById(R.id.id_sqzc);
            idLlYqrsh = (LinearLayout) view.findViewById(R.id.id_ll_yqrsh);
            idSh = (TextView) view.findViewById(R.id.id_sh);
            idQrshQpj = (TextView) view.findViewById(R.id.id_qpj_yq);
            idScdd = (TextView) view.findViewById(R.id.id_scdd);
            idDingdanhaoNum = (TextView) view.findViewById(R.id.id_dingdanhao_num);
            idDingdanzhuangtaiTv = (TextView) view.findViewById(R.id.id_dingdanzhuangtai_tv);
            idOneGood = (LinearLayout) view.findViewById(R.id.id_one_good);
            idDingdanIcon = (ImageView) view.findViewById(R.id.id_dingdan_icon);
            idShangpingName = (TextView) view.findViewById(R.id.id_shangping_name);
            idGysName = (TextView) view.findViewById(R.id.id_gys_name);

            idJianshuNum = (TextView) view.findViewById(R.id.id_jianshu_num);
            idDingdanMoeny = (TextView) view.findViewById(R.id.id_dingdan_moeny);
            idLlDfh = (LinearLayout) view.findViewById(R.id.id_ll_dfh);
            idCuidan = (TextView) view.findViewById(R.id.id_cuidan);
            idDfhQuxiaodingdan = (TextView) view.findViewById(R.id.id_dfh_quxiaodingdan);
            idLlDfk = (LinearLayout) view.findViewById(R.id.id_ll_dfk);
            idQufukuan = (TextView) view.findViewById(R.id.id_qufukuan);
            idDfkQuxiaodingdan = (TextView) view.findViewById(R.id.id_dfk_quxiaodingdan);
            idLlDpj = (LinearLayout) view.findViewById(R.id.id_ll_dpj);
            idPingjia = (TextView) view.findViewById(R.id.id_pingjia);
            idShengqingshouhou = (TextView) view.findViewById(R.id.id_shengqingshouhou);
            idLlDsh = (LinearLayout) view.findViewById(R.id.id_ll_dsh);
            idQuerenshouhuo = (TextView) view.findViewById(R.id.id_querenshouhuo);
            idChakanwuliu = (TextView) view.findViewById(R.id.id_chakanwuliu);
            tv_look = (TextView) view.findViewById(R.id.tv_look);
            id_tel = (TextView) view.findViewById(R.id.id_tel);
            id_tel1 = (TextView) view.findViewById(R.id.id_tel1);
            id_tel2 = (TextView) view.findViewById(R.id.id_tel2);
            id_tel3 = (TextView) view.findViewById(R.id.id_tel3);


        }
    }

    /**
     * Maps an order status code to its label and to the one action bar shown. Codes 1 to 4 all
     * read "待发货". Code 5 hides the whole button area but keeps its space. Codes 20 and 21 set only
     * the label and leave the bars as they were. Codes not listed change nothing but showing the
     * button area.
     */
    private void showStatus(int stat, ViewHolder holder) {
        // Shown again on each bind because status 5 hides it and rows are recycled; without this a
        // row once bound with status 5 would keep its buttons hidden for any later order.
        holder.re_b.setVisibility(View.VISIBLE);
        if (stat == 1 || stat == 2 || stat == 3 || stat == 4) {//待发货
            showButton(holder.idLlDfh, holder.idLlDfk, holder.idLlDpj, holder.idLlDsh, holder.idLlQxbtg, holder.idLlYqrsh, holder.idLlYqx);
            holder.idDingdanzhuangtaiTv.setText("待发货");
        } else if (stat == 0) {//待付款
            holder.idDingdanzhuangtaiTv.setText("待付款");
            showButton(holder.idLlDfk, holder.idLlDfh, holder.idLlDpj, holder.idLlDsh, holder.idLlQxbtg, holder.idLlYqrsh, holder.idLlYqx);

        } else if (stat == 5) {//5     取消申请中
            holder.idDingdanzhuangtaiTv.setText("取消申请中");
            // INVISIBLE rather than GONE, so the row keeps the same height as rows that show
            // buttons.
            holder.re_b.setVisibility(View.INVISIBLE);
        } else if (stat == 6) {//6     已取消
            holder.idDingdanzhuangtaiTv.setText("已取消");
            showButton(holder.idLlYqx, holder.idLlQxbtg, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk,
                    holder.idLlDpj, holder.idLlYqrsh);


        } else if (stat == 7) {//7     取消不通过
            holder.idDingdanzhuangtaiTv.setText("取消不通过");
            showButton(holder.idLlQxbtg, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlDpj,
                    holder.idLlYqrsh, holder.idLlYqx);


        } else if (stat == 8) {//8     待收货
            holder.idDingdanzhuangtaiTv.setText("待收货");
            // GONE takes this view's space out of the Dsh bar, which is the one bar shown for this
            // status.
            holder.idChakanwuliu.setVisibility(View.GONE);
            showButton(holder.idLlDsh, holder.idLlDpj, holder.idLlDfh, holder.idLlDfk, holder.idLlQxbtg, holder.idLlYqrsh, holder.idLlYqx);

        } else if (stat == 9 && statuss.equals("4")) {//9     商户已收货，交易成功
            holder.idDingdanzhuangtaiTv.setText("待评价");
            showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlQxbtg, holder.idLlYqx);

        } else if (stat == 9 && statuss.equals("5")) {//9     商户已收货，交易成功
            holder.idDingdanzhuangtaiTv.setText("商户已收货");
            showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlQxbtg, holder.idLlYqx);

        } else if (stat == 9 && statuss.equals("")) {//9     商户已收货，交易成功
            holder.idDingdanzhuangtaiTv.setText("商户已收货");
            showButton(holder.idLlYqrsh, holder.idLlDpj, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlQxbtg, holder.idLlYqx);

        } else if (stat == 20) {//20     仲裁待处理
            holder.idDingdanzhuangtaiTv.setText("仲裁待处理");

        } else if (stat == 21) {//21     仲裁已处理
            holder.idDingdanzhuangtaiTv.setText("仲裁已处理");

        } else if (stat == 22) {//22     取消仲裁
            holder.idDingdanzhuangtaiTv.setText("取消仲裁");

            // Code 22 shows the same Qxbtg bar as code 7.
            showButton(holder.idLlQxbtg, holder.idLlDsh, holder.idLlDfh, holder.idLlDfk, holder.idLlDpj, holder.idLlYqrsh, holder.idLlYqx);

        }
    }

    /**
     * Makes the first bar VISIBLE and the other six INVISIBLE, so argument order picks the bar;
     * each call passes all seven so none stays visible from an earlier bind, e.g. status 0 passes
     * idLlDfk first.
     */
    private void showButton(LinearLayout bt1, LinearLayout bt2, LinearLayout bt3, LinearLayout bt4, LinearLayout bt5, LinearLayout bt6, LinearLayout bt7) {
        bt1.setVisibility(View.VISIBLE);
        bt2.setVisibility(View.INVISIBLE);
        bt3.setVisibility(View.INVISIBLE);
        bt4.setVisibility(View.INVISIBLE);
        bt5.setVisibility(View.INVISIBLE);
        bt6.setVisibility(View.INVISIBLE);
        bt7.setVisibility(View.INVISIBLE);
    }

}
