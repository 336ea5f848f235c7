/*
 * Resets a forgotten password by phone number in two requests. Tapping tv_code validates the phone
 * and posts it to send_code; a success code starts a 60-second MyCount countdown that keeps
 * tv_code unclickable and shows the seconds left. Tapping tv_change checks phone, code and both
 * passwords, shows the progress dialog and posts them to find_pwd_back, closing the screen when
 * the server returns code 0. tv_regist, relabelled 登录, just finishes back to the previous screen.
 */
package com.lannevan.dfcd.shd.ui.vip.LoginRegist;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AllBean;
import com.lannevan.dfcd.shd.beans.FindPwdBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

/**
 * 找回密码
 */
@ContentView(R.layout.getbackpwdui)
public class GetBackPwdUI extends BaseUI
{
    @ViewInject(R.id.tv_regist)
    private TextView tv_regist;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;//修改密码

    @ViewInject(R.id.et_back_phone)
    private EditText et_back_phone;//手机号
    @ViewInject(R.id.et_back_code)
    private EditText et_back_code;//验证码

    @ViewInject(R.id.et_back_password)
    private EditText et_back_password;//密码

    @ViewInject(R.id.et_yes_pwd)
    private EditText et_back_qrpassword;//确认密码

    @ViewInject(R.id.tv_code)
    private TextView tv_code;//获取验证码

    /**
     * Created once in setControlBasis with a 60 000 ms total and 1 000 ms ticks, and reused for
     * every resend.
     */
    private MyCount time;
    /**
     * Receives the data field of a successful send_code response.
     */
    private String code = "";

    MyProcessDialog dialog;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);

        setTitle("找回密码");
        registVisible();
        dialog = new MyProcessDialog(this);
        time= new MyCount(60*1000,1000);

        tv_regist.setText("登录");
    }

    //返回登录
    @OnClick(R.id.tv_regist) private void registClick(View view)
    {
        finish();
    }


    //获取验证码
    @OnClick(R.id.tv_code) private void codeOnclick(View view)
    {
        // Both checks trim the phone, so spaces around a valid number are accepted and the trimmed
        // value is what sendCode sends.
        if (TextUtils.isEmpty(et_back_phone.getText().toString().trim()))
        {
            makeText("手机号码不能为空！");
            return;
        }
        if (!MyApplication.isMobileNO(et_back_phone.getText().toString().trim()))
        {
            makeText("手机号码不规范！");
            return;
        }
        sendCode();
    }


    /**
     * 获取验证码
     */
    private void sendCode()
    {
        RequestParams params= new RequestParams();
        String url = getResources().getString(R.string.host).concat(getString(R.string.send_code));
        HttpUtils  http = new HttpUtils();

        params.addBodyParameter("utype", "2");
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("smsType", String.valueOf(3));
        params.addBodyParameter("ph", et_back_phone.getText().toString().trim());

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    Gson gson = new Gson();
                    AllBean bean = gson.fromJson(result,AllBean.class);
                    makeText(bean.getDesc());
                    // The server's desc is shown whatever the code; only code 0 stores the
                    // returned data and starts the countdown, so a rejected request leaves tv_code
                    // clickable.
                    if (bean.getCode()==0)
                    {
                        code = bean.getData();
                        time.start();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/GetBackPwdUI/sendCode/onSuccess");
                }


            }

            // No message is shown and the countdown does not start on a network failure, so the
            // user can tap again.
            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });
    }



    //确认修改
    @OnClick(R.id.tv_change) private void changeOnclick(View view)
    {
        // These values are not trimmed (sms is trimmed only for its emptiness check), so the phone
        // is validated and sent exactly as typed.
        String ph = et_back_phone.getText().toString();
        String sms = et_back_code.getText().toString();
        String password = et_back_password.getText().toString();
        String passwordagin = et_back_qrpassword.getText().toString();

        // Checks run in order and stop at the first failure with one message each; the last one
        // needs both password fields to match exactly, e.g. abc123 and abc123 pass, abc123 and
        // abc12 do not.
        if (TextUtils.isEmpty(ph))
        {
            makeText("手机号码不能为空！");
            return;
        }
        if (!MyApplication.isMobileNO(ph))
        {
            makeText("手机号码不规范！");
            return;
        }

        if (TextUtils.isEmpty(sms.trim()))
        {
            makeText("验证码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(password))
        {
            makeText("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(passwordagin))
        {
            makeText("请再次确认您的密码");
            return;
        }
        if (!passwordagin.equals(password))
        {
            makeText("两次密码不一致");
            return;
        }

        // Shown only after every check passes, and dismissed in both callbacks below.
        dialog.show();


        RequestParams params= new RequestParams();
        String url = getResources().getString(R.string.host).concat(getString(R.string.find_pwd_back));
        HttpUtils  http = new HttpUtils();

        params.addBodyParameter("utype", "2");
        params.addBodyParameter("mobile", ph);
        params.addBodyParameter("sms", sms);
        params.addBodyParameter("password", password);
        params.addBodyParameter("passwordagin", passwordagin);
        params.addBodyParameter("ch", String.valueOf(1));


        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed before parsing so the dialog also closes when the JSON is
                    // malformed and the catch runs.
                    dialog.dismiss();
                    String result = responseInfo.result.toString();
                    Gson gson = new Gson();
                    FindPwdBean bean = gson.fromJson(result,FindPwdBean.class);
                    makeText(bean.getDesc());
                    // Code 0 closes the screen; any other code leaves the form filled so the user
                    // can correct it.
                    if (bean.getCode()==0)
                    {
                        finish();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/GetBackPwdUI/changeOnclick/onSuccess");
                }


            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                // Only the dialog is closed; no message tells the user the request failed.
                dialog.dismiss();
            }
        });
    }



    //倒计时
    class MyCount extends CountDownTimer
    {
        public MyCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division drops the fraction, e.g. 45 800 ms left shows 45秒后重发.
            tv_code.setText(millisUntilFinished / 1000+"秒后重发");
            tv_code.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tv_code after the activity is destroyed.
        if (time != null)
        {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void prepareData() {

    }
}
