/*
 * Lets a logged-in user change the password: a click on bt_change posts the token from
 * Util.getDataOut, the current password, the new password and its confirmation to the host plus
 * change_pwd URL. The reply is parsed with Gson into ChangePwdBean. Code 0 shows the returned
 * desc, opens LoginUI, blanks the saved username and password and closes this screen. Any other
 * code only shows the desc.
 */
package com.lannevan.dfcd.shd.ui.vip.LoginRegist;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.ChangePwdBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

@ContentView(R.layout.changepwdui)
public class ChangePwdUI extends BaseUI {

    /**
     * Rebuilt from the host and change_pwd string resources on every click, so it holds a value
     * only after the first submit.
     */
    private String url_change_pwd;
    @ViewInject(R.id.id_muqianpwd)
    private EditText et_now_pwd;
    @ViewInject(R.id.id_xinpwd)
    private EditText et_new_pwd;
    @ViewInject(R.id.id_querenpwd)
    private EditText et_querenpwd;
    @ViewInject(R.id.id_commitchange)
    private Button bt_change;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("修改密码");
    }

    @Override
    protected void prepareData() {
        // No client-side checks run on the three fields: empty or mismatched passwords are sent as
        // typed, and only the server's code and desc decide the outcome.
        bt_change.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                HttpUtils httpUtils = new HttpUtils();
                url_change_pwd = getResources().getString(R.string.host).concat(getResources().getString(R.string.change_pwd));
                RequestParams params = new RequestParams();
                // The token is read at click time, so the value stored when the button is pressed
                // is the one sent.
                params.addBodyParameter("token", Util.getDataOut(ChangePwdUI.this, "token").toString());
                params.addBodyParameter("oldpwd", et_now_pwd.getText().toString());

                params.addBodyParameter("newPwd", et_new_pwd.getText().toString());
                params.addBodyParameter("renewPwd", et_querenpwd.getText().toString());

                params.addBodyParameter("ch", "1");

                httpUtils.send(HttpRequest.HttpMethod.POST, url_change_pwd, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            Gson gson = new Gson();
                            ChangePwdBean changePwdBean = gson.fromJson(result.toString(), ChangePwdBean.class);
                            // Code 0 means the change was accepted: LoginUI is started, empty
                            // strings are written for the username and password keys under STSHD,
                            // and this screen finishes so back navigation does not return to it.
                            if (changePwdBean.getCode() == 0) {
                                Toast.makeText(ChangePwdUI.this, changePwdBean.getDesc().toString(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ChangePwdUI.this,LoginUI.class);
                                startActivity(intent);
                                Util.setStringData(ChangePwdUI.this, "STSHD", "username", "");
                                Util.setStringData(ChangePwdUI.this, "STSHD", "password", "");
                                finish();
                            } else {
                                // String.valueOf turns a missing desc into the text null instead
                                // of throwing.
                                Toast.makeText(ChangePwdUI.this, String.valueOf(changePwdBean.getDesc()), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogHandle.error("Vipui", "", e, "/ChangePwdUI/prepareData/onSuccess");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network or HTTP failures show a fixed retry hint; the error text in s is
                        // not shown.
                        Toast.makeText(ChangePwdUI.this, "修改密码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
