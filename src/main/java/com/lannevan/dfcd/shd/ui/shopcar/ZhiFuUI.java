/*
 * Runs a checkout screen. It reads the order passed in the launching intent, shows the total
 * formatted to two decimals and an order number, fetches the account balance, and lets the user
 * pick a payment channel. setControlBasis copies order data into Util storage under the keys "m",
 * "order_no", "type" and "payMo". weixin_pay and zhifubao_pay read those keys back instead of
 * payinfo, so they depend on that setup having run. Balance payment verifies a password on the
 * server before posting the charge, and several card options open AbcWebView on a server-built
 * URL.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AliPayBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.YuePayOKBean;
import com.lannevan.dfcd.shd.beans.payBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.utils.Java4HtmlUtils;
import com.lannevan.dfcd.shd.utils.PayDialog;
import com.lannevan.dfcd.shd.utils.PayUtils;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.StringUtils;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.text.DecimalFormat;

/**
 * 支付界面
 */
@ContentView(R.layout.pay_choose)
public class ZhiFuUI extends BaseUI implements
        Java4HtmlUtils.AppPOSTdata, PayUtils.AlipayResult {

    /**
     * Filled only by get_momey, as "余额:" followed by the balance string from the server.
     */
    @ViewInject(R.id.tv_banlce)
    TextView tv_money;

    //支付宝
    @ViewInject(R.id.zhifubao_pay)
    private RelativeLayout zfbPay;
    //支付宝
    @ViewInject(R.id.zhifubao_pay)
    RelativeLayout zhifubao_pay;
    //微信
    @ViewInject(R.id.weixin_pay)
    RelativeLayout weixin_pay;
    //余额支付
    @ViewInject(R.id.yue_pay)
    RelativeLayout yue_pay;
    //农行
    @ViewInject(R.id.nonghang_pay)
    private RelativeLayout nonghang_pay;
    //农行贷记卡
    @ViewInject(R.id.nonghangdaijika_pay)
    private RelativeLayout nonghangdaijika_pay;
    //兴业支付
    @ViewInject(R.id.pufa_pay)
    private RelativeLayout pufa_pay;

    /**
     * Holds the total formatted by setControlBasis. Its text, not the raw amount, is what success
     * screens receive as the "money" extra and what wx_pay stores.
     */
    @ViewInject(R.id.total_pay)
    private TextView tv_totalpay;
    /**
     * Shows the order number read from the stored key "odm", not the number carried in payinfo.
     */
    @ViewInject(R.id.tv_ddh)
    private TextView tv_ddh;

    private static final int SDK_PAY_FLAG = 11;

    private static final int SDK_CHECK_FLAG = 12;

    /**
     * Copied from payinfo in setControlBasis. The payment paths mostly read payinfo or Util
     * storage directly rather than these fields.
     */
    String order_num;
    String totalMoeny;
    String payType;
    String statas;
    private AliPayBean aliPayBean;
    private Handler mHandler;

    /**
     * Set only when the intent has extras. Every click branch and get_yuepay dereference it, so
     * the screen must be launched with a "payinfo" extra.
     */
    private PayInfoPbject payinfo;
    String sellerId;
    String Private_key;
    private PopupWindow popupWindow;

    //订单的类型
    private String type = "正常";

    /**
     * A type of "正常" simply closes the screen. Any other type opens TabUI with int extra "type" =
     * 5 and then finishes, so the user lands on that tab instead of the previous screen.
     */
    @Override
    protected void back() {
        if (type.equals("正常")) {
            finish();
        } else {
            Intent intent = new Intent(this, TabUI.class);
            intent.putExtra("type", 5);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back() rule for the hardware back key so both exits behave alike.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (type.equals("正常")) {
                    finish();
                } else {
                    Intent intent = new Intent(this, TabUI.class);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                    this.finish();
                }
                // Returning true consumes the key, so super.onKeyDown does not also handle it
                // after this branch has already finished the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setControlBasis() {
        // Registers this screen in the application's activity list.
        MyApplication.getInstance().addActivity(this);
        setTitle("收银台");


        // With no extras, type stays "正常" and payinfo stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // type is replaced only when the extra is present. It is also persisted so later steps
            // see the same order type.
            if (bundle.getString("type") != null) {
                type = bundle.getString("type");
                Util.saveDataInto(ZhiFuUI.this, "type", type);
            }

            // The total must parse as a number, or Double.valueOf throws NumberFormatException and
            // setup stops here.
            payinfo = (PayInfoPbject) bundle.getSerializable("payinfo");
            Double price = Double.valueOf(payinfo.getTotalMoeny());
            // "0.00" always gives two decimals: "12.5" becomes "12.50", "3" becomes "3.00" and
            // "7.456" becomes "7.46".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String strPrice = decimalFormat.format(price);

            tv_totalpay.setText(strPrice);
            // The raw, unformatted total is stored under "payMo".
            Util.saveDataInto(ZhiFuUI.this, "payMo", payinfo.getTotalMoeny());
            order_num = payinfo.getOrderNun();
            totalMoeny = payinfo.getTotalMoeny();
            payType = payinfo.getType();
            statas = payinfo.getStatas();
            tv_ddh.setText(Util.getDataOut(this, "odm"));
            // zhifubao_pay reads "m" back for the price, and both zhifubao_pay and weixin_pay read
            // "order_no". That is why these writes must happen before any payment row is tapped.
            Util.saveDataInto(ZhiFuUI.this, "m", totalMoeny);
            Util.saveDataInto(ZhiFuUI.this, "order_no", order_num);

        }
    }

    @Override
    protected void prepareData() {
        // Only the balance is loaded here; the order data comes from setControlBasis.
        get_momey();

    }

    /**
     * One handler serves all seven payment rows and dispatches on the clicked view id.
     */
    @OnClick({R.id.zhifubao_pay,
            R.id.weixin_pay, R.id.nonghang_pay, R.id.yinlian_pay
            , R.id.nonghangdaijika_pay, R.id.yue_pay, R.id.pufa_pay})
    public void onclik(View view) {
        switch (view.getId()) {
            //支付宝
            case R.id.zhifubao_pay:
                zhifubao_pay();
                break;
            //微信
            case R.id.weixin_pay:
                weixin_pay();
                break;
            //余额
            case R.id.yue_pay:
                // money is filled asynchronously by get_momey and stays null until a successful
                // reply. For example, a balance of "30.00" against a total of "45.5" gives 30.0 <
                // 45.5, so the toast shows and no dialog opens. Equal amounts pass the check.
                if (StringUtils.isNull(money) ||
                        Double.valueOf(money) < Double.valueOf(payinfo.getTotalMoeny())) {
                    Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                final PayDialog dialog = new PayDialog(this);
                final EditText editText = (EditText) dialog.getEditText();
                dialog.setOnPositiveListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only password is rejected before any request and
                        // the dialog stays open. The password is sent as typed, without trimming.
                        if ("".equals(editText.getText().toString().trim())) {
                            makeText("请输入支付密码!");
                        } else {
                            // The dialog closes before the request is sent. After a rejected
                            // password the user must tap the balance row again to retry.
                            dialog.dismiss();
                            String actionUrl = getResources().getString(R.string.host).concat(getString(R.string.checkpaypass));
                            RequestParams params = new RequestParams();
                            HttpUtils http = new HttpUtils();
                            params.addBodyParameter("token", Util.getDataOut(ZhiFuUI.this, "token"));
                            params.addBodyParameter("pass", editText.getText().toString());
                            params.addBodyParameter("ch", "1");
                            http.send(HttpRequest.HttpMethod.POST, actionUrl, params, new RequestCallBack<String>() {

                                                @Override
                                                public void onSuccess(ResponseInfo<String> response) {
                                                    try {
                                                        JSONObject jsonObject = JSON.parseObject(response.result);
                                                        // Code 0 means the password was accepted, and only
                                                        // then is the charge posted through get_yuepay. Any
                                                        // other code shows the server's "desc" text. Parse
                                                        // errors are only printed.
                                                        if (jsonObject.getIntValue("code") == 0) {
                                                            get_yuepay();
                                                        } else {
                                                            makeText(jsonObject.getString("desc"));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException error, String msg) {
                                                    // Any transport failure of the password check shows
                                                    // the same disconnect message; no charge is
                                                    // attempted.
                                                    makeText("网络断开！");
                                                }
                                            }
                            );

                        }
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            //农行
            case R.id.nonghang_pay:
                // Each card option builds a URL from the host, ch=1, the stored token and the
                // order number as gc, plus a paytype value ("A", "3" or "6"). The epay option
                // sends no paytype. AbcWebView receives the URL as "abc_url" and a title, and any
                // payment result is handled there rather than in this activity.
                Intent abc = new Intent(this, AbcWebView.class);
                String abcurl = getResources().getString(R.string.host) + "/api/app/pay/abcpay?ch=1&token="
                        + Util.getDataOut(this, "token") + "&paytype=A&gc=" + payinfo.getOrderNun();
                Log.d("gc", payinfo.getOrderNun());
                abc.putExtra("abc_url", abcurl);
                abc.putExtra("title", "农行支付");
                startActivity(abc);
                break;
            //农行贷记卡
            case R.id.nonghangdaijika_pay:
                Intent abc_credit = new Intent(this, AbcWebView.class);
                String abc_credit_url = getResources().getString(R.string.host) + "/api/app/pay/abcpay?ch=1&token="
                        + Util.getDataOut(this, "token") + "&paytype=3&gc=" + payinfo.getOrderNun();
                Log.d("gc", payinfo.getOrderNun());
                abc_credit.putExtra("abc_url", abc_credit_url);
                abc_credit.putExtra("title", "农行贷记卡");
                startActivity(abc_credit);
                break;
            //兴业支付
            case R.id.pufa_pay:
                Intent pufa = new Intent(this, AbcWebView.class);
                String pufa_ulr = getResources().getString(R.string.host) + "/api/app/pay/epay?ch=1&token="
                        + Util.getDataOut(this, "token")  + "&gc=" + payinfo.getOrderNun();
                Log.d("gc", payinfo.getOrderNun());
                pufa.putExtra("abc_url", pufa_ulr);
                pufa.putExtra("title", "兴业支付");
                startActivity(pufa);
                break;
            //银联支付
            case R.id.yinlian_pay:
                Intent ylpay = new Intent(this, AbcWebView.class);
                String yl_url = getResources().getString(R.string.host) + "/api/app/pay/abcpay?ch=1&token="
                        + Util.getDataOut(this, "token") + "&paytype=6&gc=" + payinfo.getOrderNun();
                Log.d("gc", payinfo.getOrderNun());
                ylpay.putExtra("abc_url", yl_url);
                ylpay.putExtra("title", "银联支付");
                startActivity(ylpay);
                break;
        }
    }

    /*
     * 余额支付
     * */
    private void get_yuepay() {
        // Posts the token, ch, the order number as groupnum and the order status taken from
        // payinfo.
        String actionUrl = getResources().getString(R.string.host).concat(getResources().getString(R.string.yuezhifu));
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        params.addBodyParameter("token", Util.getDataOut(ZhiFuUI.this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("groupnum", payinfo.getOrderNun());
        params.addBodyParameter("status", payinfo.getStatas());
        http.send(HttpRequest.HttpMethod.POST, actionUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    YuePayOKBean basebean = new Gson().fromJson(response.result.toString(), YuePayOKBean.class);
                    // Prefixing with "" turns the code into a string, so a numeric 0 compares
                    // equal to "0".
                    String code = "" + basebean.getCode();
                    if (code.equals("0")) {
                        Intent intent = new Intent(ZhiFuUI.this, PaySeccessful.class);
                        intent.putExtra("name", "余额支付");
                        // Passes the formatted total shown on screen, plus the order type, to the
                        // success screen.
                        intent.putExtra("money", tv_totalpay.getText());
                        intent.putExtra("type", type);
                        startActivity(intent);
                        // Finishing after success keeps back navigation from returning to this
                        // checkout.
                        ZhiFuUI.this.finish();
                    } else {
                        // Any non-zero code gives the same generic failure message; the server's
                        // description is not shown.
                        makeText("支付失败");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/ZhiFuUI/get_yuepay/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                makeText("网络断开！");
            }
        });
    }

    /*
     * 微信支付
     * */
    private void weixin_pay() {
        // The order number comes from storage written in setControlBasis, not from payinfo.
        String order_no = Util.getDataOut(this, "order_no");
        String action = getResources().getString(R.string.host).concat(getResources().getString(R.string.weixin));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("type", "0");
        params.addBodyParameter("groupnum", order_no);
        params.addBodyParameter("token", Util.getDataOut(this, "token").toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, action, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject responseJson = JSON.parseObject(response.result);
                    // The "data" member is read as text and parsed again. If it is missing, the
                    // parse yields no object, and the broad catch below logs the resulting
                    // exception.
                    String dataString = responseJson.getString("data");
                    JSONObject dataJson = JSON.parseObject(dataString);

                    String appid = dataJson.getString("appid");
                    Util.saveDataInto(ZhiFuUI.this, "appid", appid);
                    String timestamp = dataJson.getString("timestamp");
                    String noncestr = dataJson.getString("noncestr");
                    String package1 = dataJson.getString("package");
                    String prepayid = dataJson.getString("prepayid");
                    String partnerid = dataJson.getString("partnerid");
                    String sign = dataJson.getString("sign");
                    // Every signing field comes from the server reply and is passed through
                    // unchanged.
                    wx_pay(appid, partnerid, prepayid, noncestr, timestamp, package1, sign);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.lannevan.dfcd.shd.utils.logs.LogHandle.error("ShopCar", "", e, "/ZhiFuUI/weixin_pay/onSuccess");
                }
            }

            // A failed request shows nothing to the user.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 调起微信支付
     */
    private void wx_pay(String appid, String partnerid, String prepayid, String noncestr,
                        String timestamp, String package1, String sign) {
        // Type and displayed total are persisted before the payment request is launched. This
        // method never reads them back.
        Util.saveDataInto(this, "type", type);
        Util.saveDataInto(this, "money", this.tv_totalpay.getText().toString().trim());
        //注册微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid, false);
        api.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = appid;
        Util.saveDataInto(this, "appid", appid);
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = package1;
        request.sign = sign;
        // sendReq only hands the request off to the SDK. No result is handled in this method.
        api.sendReq(request);
        Log.d("tgp", "api=" + api + ",appId=" + request.appId + ","
                + "partnerId=" + request.partnerId + ",prepayId=" + request.prepayId + ","
                + "nonceStr=" + request.nonceStr + ",timeStamp=" + request.timeStamp + ","
                + "packageValue=" + request.packageValue + ",sign=" + request.sign);
    }

    /*
         * 支付宝支付
         * */
    private void zhifubao_pay() {
        // Only the token and ch are sent. The price and order number are taken from local storage
        // below.
        String actionUrl = getResources().getString(R.string.host) + getResources().getString(R.string.zhifubao);
        String token = Util.getDataOut(ZhiFuUI.this, "token");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("ch", "1");
        // Uses the shared MyApplication.hp client instead of creating a new HttpUtils.
        MyApplication.hp.send(HttpRequest.HttpMethod.POST, actionUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    aliPayBean = new AliPayBean();
                    Gson gson = new Gson();
                    payBean rs = gson.fromJson(response.result, payBean.class);
                    //保留两位小数点
                    double m = Double.parseDouble(Util.getDataOut(ZhiFuUI.this, "m"));
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String strDouble = decimalFormat.format(m);
                    aliPayBean.setPrice(strDouble);
                    // appid, seller id, notify URL and private key all come from the server
                    // reply's data object.
                    aliPayBean.setAppid(rs.getData().getAppid());
                    aliPayBean.setSellerid(rs.getData().getSellerid());
                    aliPayBean.setNotifyurl(rs.getData().getNotifyurl());
                    aliPayBean.setPrivatekey(rs.getData().getPrivatekey());
                    aliPayBean.setOutTradeNo(Util.getDataOut(ZhiFuUI.this, "order_no"));
                    aliPayBean.setBody("购买商品");
                    aliPayBean.setSubject("购买商品");
                    // This activity is passed both as context and as the AlipayResult callback, so
                    // the outcome arrives in paySuccess or payFalue.
                    PayUtils.getInstance().alipay(aliPayBean, ZhiFuUI.this, ZhiFuUI.this);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/ZhiFuUI/zhifubao_pay/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

        });
    }

    /**
     * Loads the asset balance through NetUtils. The progress dialog is dismissed on both success
     * and failure.
     */
    private void get_momey() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(ZhiFuUI.this, "token"));
        params.addBodyParameter("ch", "1");
        String url = getResources().getString(R.string.host).concat("/api/app/userinfo/queryassets");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean basebean) {
                try {
                    // A non-zero code leaves money as it was, so the balance check keeps refusing
                    // payment.
                    if (basebean.getCode().equals("0")) {
                        money = basebean.getData();
                        tv_money.setText("余额:" + basebean.getData());
                    }
                    Utils.getUtils().dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/ZhiFuUI/get_momey/onSuccess");
                }
            }

            @Override
            public void onFailure(String failure) {
                Utils.getUtils().dismissDialog();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Required by Java4HtmlUtils.AppPOSTdata; it does nothing here.
     */
    @Override
    public void AppPOSTdata() {
    }

    /**
     * Switches the shared TabUI instance to tab index 4 and closes this screen. This differs from
     * back(), which launches TabUI with extra 5.
     */
    public void pay_back(View view) {
        TabUI.getTabUI().setTab(4);
        finish();
    }

    /**
     * Balance text from get_momey, compared numerically with the order total before balance
     * payment.
     */
    private String money;

    /**
     * Unlike the balance path, this opens PaySeccessful without finishing this activity, so this
     * checkout screen stays open under it.
     */
    @Override
    public void paySuccess() {
        Intent intent = new Intent(this, PaySeccessful.class);
        intent.putExtra("name", "支付宝支付");
        intent.putExtra("money", tv_totalpay.getText());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void payFalue() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
