/*
 * Fetches WeChat payment parameters for a stored order from the server and submits them as a
 * PayReq when the pay button is tapped. initData posts the stored token and order number to the
 * host plus weixin endpoint and sends no request code. Its onSuccess callback fills the appid,
 * timestamp, noncestr, package, prepayid, partnerid and sign fields from the response's "data"
 * object. onClick copies those fields into a PayReq and sends it through api. Because the fields
 * are filled asynchronously, a tap sends whatever values have arrived by then.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayActivity extends Activity implements View.OnClickListener {
    private IWXAPI api;

    private String appid;
    private String timestamp;
    private String noncestr;
    /**
     * Holds the response's "package" value, which onClick passes on as PayReq.packageValue.
     */
    private String packageName;
    private String prepayid;
    private String partnerid;
    private Button btn_pay;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_pay);
        MyApplication.getInstance().addActivity(this);
        initData();
        initView();
    }

    private void initView() {
        btn_pay = (Button) findViewById(R.id.id_pay);

        btn_pay.setOnClickListener(this);

    }

    private String savedData;
    private String order_id;

    private void initData() {
        savedData = Util.getDataOut(WeChatPayActivity.this, "m");
        // The order number is read from stored data under "order_no" and posted as groupnum.
        order_id = Util.getDataOut(WeChatPayActivity.this, "order_no");
        String url = getResources().getString(R.string.host)
                .concat(getResources().getString(R.string.weixin));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams para = new RequestParams();
        // Body parameters are ch=1, the stored token, groupnum and type=0.
        para.addBodyParameter("ch", "1");
        para.addBodyParameter("token", Util.getDataOut(WeChatPayActivity.this, "token").toString());
        para.addBodyParameter("groupnum",order_id);
        para.addBodyParameter("type", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, para, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                String json = result.result.toString();
                try {
                    JSONObject root = new JSONObject(json);
                    // Android's getString returns text for a nested object as well as for a
                    // string, so "data" is re-parsed as its own JSONObject either way.
                    String data = root.getString("data");
                    JSONObject objInfo = new JSONObject(data);
                    //读取JSONObject中的数据
                    appid = objInfo.getString("appid");
                    Log.d("tgp", appid);
                    // The app id is also stored under "appid" as soon as it arrives.
                    Util.saveDataInto(WeChatPayActivity.this, "appid", appid);

                    timestamp = objInfo.getString("timestamp");
                    noncestr = objInfo.getString("noncestr");
                    packageName = objInfo.getString("package");
                    prepayid = objInfo.getString("prepayid");
                    partnerid = objInfo.getString("partnerid");
                    sign = objInfo.getString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

        api = WXAPIFactory.createWXAPI(this, appid);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is handled; it copies each parsed field into the matching PayReq
        // field, saves appid again and sends the request through api.
        switch (v.getId()) {
            case R.id.id_pay:
                Log.d("tgp", appid);
                PayReq req = new PayReq();
                req.appId = appid;
                Util.saveDataInto(WeChatPayActivity.this, "appid", appid);
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = packageName;
                req.sign = sign;
                api.sendReq(req);
                break;
        }
    }

}
