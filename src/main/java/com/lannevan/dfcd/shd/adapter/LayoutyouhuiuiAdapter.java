/*
 * Shows coupons in a list and lets the user claim one by tapping its button. getView inflates or
 * reuses a row and its ViewHolder, then initializeViews writes the coupon fields and attaches a
 * click listener. That listener posts the coupon id and the stored token to the host plus the
 * getYHJ path. The server reply decides whether the button switches to the claimed text or a
 * failure toast appears. Items are typed T, but every bind casts them to YouHuiJuanBean.DataBean,
 * so the list must hold only that type.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.YouHuiJuanBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutyouhuiuiAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();


    /**
     * The given list is kept by reference, so later changes to it appear after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public LayoutyouhuiuiAdapter(Context pContext, List pObjects) {
        this.context = pContext;

        this.layoutInflater = LayoutInflater.from(context);

        this.objects = pObjects;
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int pPosition) {

        return objects.get(pPosition);
    }

    public long getItemId(int pPosition) {
        return pPosition;
    }

    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

        ViewHolder holder;
        T bean = getItem(pPosition);
        // A reused row already carries its holder in the tag, which spares repeated findViewById
        // lookups; only a fresh row is inflated and tagged.
        if(pConvertView==null){
            pConvertView=layoutInflater.inflate(R.layout.layoutyouhuiui,null);
            holder=new ViewHolder(pConvertView);
            pConvertView.setTag(holder);
        }else{
            holder=(ViewHolder) pConvertView.getTag();
        }
        initializeViews(bean,holder,pPosition);
        return pConvertView;
    }

    private void initializeViews(T object, final ViewHolder holder, int pPosition) {
        holder.youhuiNum.setText("￥" + ((YouHuiJuanBean.DataBean) objects.get(pPosition)).getFacevalue());
        holder.priceDel.setText(((YouHuiJuanBean.DataBean) objects.get(pPosition)).getCouponname());
        if(((YouHuiJuanBean.DataBean) objects.get(pPosition)).getFullreductionvalue() == 0) {
            holder.whenCan.setText("不限制金额");
        } else {
            holder.whenCan.setText("满" + ((YouHuiJuanBean.DataBean) objects.get(pPosition)).getFullreductionvalue() + "可用");
        }
        holder.startTime.setText("开始时间：" + ((YouHuiJuanBean.DataBean) objects.get(pPosition)).getProvidetime());
        holder.endTime.setText("截止时间：" + ((YouHuiJuanBean.DataBean) objects.get(pPosition)).getOuttime());
        // Restores the button's original layout text, because a recycled row may still show 已领取
        // from a coupon claimed at another position.
        holder.tv_get.setText(holder.tvGetDefaultText);

        // A fresh map is built on each bind, holding one entry keyed by this row's button. The
        // listener reads the coupon id captured here, and a later rebind of the same button
        // installs a new listener with the new id.
        final Map mapId = new HashMap();

        mapId.put(holder.tv_get, ((YouHuiJuanBean.DataBean) objects.get(pPosition)).getId() + "");


        holder.tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = context.getResources().getString(
                        R.string.host);
                String method = context.getResources().getString(R.string.getYHJ);

                String url = host.concat(method);
                String token = Util.getDataOut(context, "token");
                String couponid = (String) mapId.get(holder.tv_get);
                String ch = "1";
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("couponid", couponid);
                params.addBodyParameter("ch", ch);
                // Token, couponid and ch=1 go as body parameters; the reply comes back through the
                // NetBack callbacks below.
                NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
                    @Override
                    public void onSuccess(BaseBean N) {
                        // Only code "0" counts as success: the server's desc is toasted and the
                        // button reads 已领取. Any other code, like a network failure, shows 领取失败.
                        if(N.getCode().equals("0")) {
                            Toast.makeText(context, N.getDesc(), Toast.LENGTH_SHORT).show();
                            holder.tv_get.setText("已领取");
                        } else {
                            Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailure(String mes) {
                        Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    protected class ViewHolder {
        private TextView youhuiNum;
        private TextView priceDel;
        private TextView whenCan;
        private TextView startTime;
        private TextView endTime;

        private TextView tv_get;
        private CharSequence tvGetDefaultText;

        public ViewHolder(View view) {
            this.youhuiNum = (TextView) view.findViewById(R.id.youhui_num);
            this.priceDel = (TextView) view.findViewById(R.id.price_del);
            this.whenCan = (TextView) view.findViewById(R.id.when_can);
            this.startTime = (TextView) view.findViewById(R.id.start_time);
            this.endTime = (TextView) view.findViewById(R.id.end_time);
            this.tv_get = (TextView) view.findViewById(R.id.id_get);
            // Captured once per inflated view, so each rebind can reset the button to this text.
            this.tvGetDefaultText = this.tv_get.getText();
        }
    }
}
