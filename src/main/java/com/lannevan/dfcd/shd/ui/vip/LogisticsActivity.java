/*
 * Shows the delivery progress of one order. setControlBasis reads the orderid extra, and
 * prepareData posts it with the saved token to getLogistics through the shared MyApplication.hp
 * client. A parsed LogisticsBean fills five text views: the status goes through
 * OrderStatus.StatusIdToShowText, and four time fields are shown as returned. A null bean or null
 * data leaves the views unchanged, and request failures do nothing.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LogisticsBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.OrderStatus;

@ContentView(R.layout.vip_logistica)
public class LogisticsActivity extends BaseUI {
    /**
     * 组件
     */
    @ViewInject(R.id.tv_statas)
    private TextView tv_statas;
    @ViewInject(R.id.tv_sltime)
    private TextView tv_sltime;
    @ViewInject(R.id.tv_lrpctime)
    private TextView tv_lrpctime;
    @ViewInject(R.id.tv_ddfptime)
    private TextView tv_ddfptime;
    @ViewInject(R.id.tv_pstime)
    private TextView tv_pstime;
    String orderid;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("物流信息");
        // orderid is read from the launching intent and is sent as the orderid body parameter by
        // get_logistics.
        orderid = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void prepareData() {
        get_logistics();
    }
    /**
     * 获取物流信息
     */
    private void get_logistics() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this,"token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("orderid", orderid);
        String url = getResources().getString(R.string.host).concat("/api/app/order/getLogistics");
        MyApplication.hp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Gson gson = new Gson();
                    LogisticsBean mLogisticsBean = gson.fromJson(responseInfo.result.toString(), LogisticsBean.class);
                    // Returns early when the body parses to null or carries no data object, so the
                    // layout's default texts stay.
                    if (mLogisticsBean == null || mLogisticsBean.getData() == null) {
                        return;
                    }
                    LogisticsBean.DataBean mDataBean = mLogisticsBean.getData();
                    // Appending "" turns the status into a String, for example 2 becomes "2",
                    // before StatusIdToShowText maps it to display text.
                    tv_statas.setText(OrderStatus.StatusIdToShowText(mDataBean.getStatus() + ""));
                    // The accept, batch-entry, assignment and delivery times are shown exactly as
                    // the server returns them, with no formatting.
                    tv_sltime.setText(mDataBean.getAccepttime());
                    tv_lrpctime.setText(mDataBean.getEnterbatchtime());
                    tv_ddfptime.setText(mDataBean.getAssigntime());
                    tv_pstime.setText(mDataBean.getDeliverdate());
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/LogisticsActivity/get_logistics/onSuccess");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
