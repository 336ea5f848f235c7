/*
 * Resets the payment password with an SMS code. Tapping tv_code checks the phone number, then
 * sendCode posts it to the send_code endpoint. If the reply code is "0", a 60-second MyCount timer
 * relabels tv_code each second and keeps it unclickable until it finishes. Tapping tv_change
 * checks the phone, code and new password, then posts them with the confirmation field to
 * findPayPwd, and code "0" opens UserInfoUI. Both requests go through NetUtils, which hands back a
 * BaseBean whose description is toasted first. onDestroy cancels any running timer so that its
 * callbacks stop touching the views after the screen is gone.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

/**
 * 支付密码
 */
@ContentView(R.layout.paypwdback)
public class Forget_Paypwd extends BaseUI {
    @ViewInject(R.id.et_back_phone)
    private EditText et_back_phone;
    @ViewInject(R.id.et_back_code)
    private EditText et_back_code;
    @ViewInject(R.id.et_back_password)
    private EditText et_back_password;
    @ViewInject(R.id.et_back_qrpassword)
    private EditText et_back_qrpassword;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;
    @ViewInject(R.id.tv_regist)
    private TextView tv_regist;

    private String code= "";
    private String get_code;
    private MyCount count;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because count is only created once a send-code reply has
        // arrived.
        if (count != null) {
            count.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("支付密码");
    }

    @Override
    protected void prepareData() {

    }

    /**
     * 获取验证码点击
     */
    @OnClick({R.id.tv_code})
    private void codeOnclick(View v){
        // The phone is trimmed before both checks, so surrounding spaces do not fail them; the
        // format itself is judged by MyApplication.isMobileNO.
        if (TextUtils.isEmpty(et_back_phone.getText().toString().trim())) {
            makeText("手机号码不能为空！");
        }else if (!MyApplication.isMobileNO(et_back_phone.getText().toString().trim())) {
            makeText("手机号码不规范！");
        }else {
            sendCode();
        }
    }

    /**
     * 获取验证码
     */
    private void sendCode(){
        // The URL is the host resource joined with the send_code path. The body carries the
        // trimmed phone number along with fixed utype, ch and smsType values.
        String url = getResources().getString(R.string.host).concat(getString(R.string.send_code));
        RequestParams params = new RequestParams();//post
        //访问参数
        params.addBodyParameter("utype", "2");
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("smsType", String.valueOf(3));
        params.addBodyParameter("ph",et_back_phone.getText().toString().trim());
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The timer is built for every reply but started only when the code is "0", so
                    // a rejected request leaves tv_code clickable. With 60000 ms and 1000 ms
                    // ticks, the label starts near 60 and counts down.
                    count = new MyCount(60000,1000);
                    makeText(bean.getDesc());
                    // The reply's data field is stored before the result code is checked.
                    code = bean.getData();//验证码
                    if ("0".equals(bean.getCode())){
                        //读秒
                        count.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/Forget_Paypwd/sendCode/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Every transport failure shows the same disconnected-network toast, and msg is
                // not used.
                makeText("网络断开！");
            }
        });
    }

    /**
     * 更改密码点击
     */
    @OnClick({R.id.tv_change})
    private void changeOnclick(View v){
        // Runs the same phone checks as codeOnclick, then requires a code and a new password. The
        // confirmation field goes to the server as repwd, exactly as typed.
        if (TextUtils.isEmpty(et_back_phone.getText().toString().trim())) {
            makeText("手机号码不能为空！");
        }else if (!MyApplication.isMobileNO(et_back_phone.getText().toString().trim())) {
            makeText("手机号码不规范！");
        }else if (TextUtils.isEmpty(et_back_code.getText().toString().trim())) {
            makeText("验证码不能为空！");
        }else if (TextUtils.isEmpty(et_back_password.getText().toString().trim())) {
            makeText("请输入新密码");
        }else {
            String url = getResources().getString(R.string.host)
                    .concat("/api/app/userinfo/findPayPwd");
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", et_back_phone.getText().toString().trim());
            // Both password fields are sent untrimmed, while the phone number and the SMS code are
            // trimmed.
            params.addBodyParameter("pwd", et_back_password.getText().toString());
            params.addBodyParameter("repwd", et_back_qrpassword.getText().toString());
            params.addBodyParameter("ch", String.valueOf(1));
            params.addBodyParameter("utype", "2");
            params.addBodyParameter("sms", et_back_code.getText().toString().trim());
            NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
                @Override
                public void onSuccess(BaseBean bean) {
                    try {
                        makeText(bean.getDesc());
                        // Success opens UserInfoUI without finishing this screen, so this form
                        // stays underneath it.
                        if ("0".equals(bean.getCode())){
                            startActivity(new Intent(Forget_Paypwd.this, UserInfoUI.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHandle.error("Vipui", "", e, "/Forget_Paypwd/changeOnclick/onSuccess");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    makeText("网络断开！");
                }
            });
        }
    }


    /**
     * Each tick writes the whole seconds left into tv_code and disables clicks; for example, 45000
     * ms remaining shows 45. onFinish restores the original label and makes tv_code clickable
     * again.
     */
    class MyCount extends CountDownTimer{

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            tv_code.setText(millisUntilFinished /1000+"秒后重发");
            tv_code.setClickable(false);
        }
    }
}
