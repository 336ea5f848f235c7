/*
 * Changes the payment password using the same layout as the login-password screen. The typed
 * current password is passed through Setting_Paypwd.digest and compared with the stored "repwd"
 * value. The method then checks that no field is empty, that new and confirm match, and that both
 * are at least 6 characters. It posts the plain typed values to updpayPwd, and a response clears
 * the fields and opens UserInfoUI.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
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
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

/**   支付密码
 */
@ContentView(R.layout.vip_updatapwd)
public class Updata_Paypwd extends BaseUI {
    @ViewInject(R.id.et_current)
    EditText et_current;
    @ViewInject(R.id.et_new_pwd)
    EditText new_pwd;
    @ViewInject(R.id.et_yes_pwd)
    EditText yes_pwd;
    @ViewInject(R.id.tv_yes)
    TextView tv_yes;
    @Override
    protected void prepareData() {


    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("支付密码");
    }
    //修改支付密码点击事件
    @OnClick(R.id.btn_sure)
    private void Onclick(View view) {
        String cur = et_current.getText().toString();
        String paypwd = Util.getDataOut(Updata_Paypwd.this,"repwd");
        // New is trimmed but confirm is not. A new value of "abc123 " becomes "abc123" while the
        // confirm value stays "abc123 ", so the match check below fails.
        String new_pwd2 = new_pwd.getText().toString().trim();
        String yes_pwd2 = yes_pwd.getText().toString();
        if (!Setting_Paypwd.digest(cur).equals(paypwd)){
            makeText("支付密码填写有误");
        }
        if (TextUtils.isEmpty(cur)) {
            makeText("当前密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(new_pwd2)) {
            makeText("新密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(yes_pwd2)) {
            makeText("确认密码不能为空！");
            return;
        }
        if (!yes_pwd2.equals(new_pwd2)) {
            makeText("两次密码不一致！");
            return;
        }
        // Both values are equal by this point, so they have the same length. For example, "12345"
        // shows the length message and "123456" is sent.
        if (new_pwd2.length()>=6&&yes_pwd2.length()>=6){
            RequestParams requestParams = new RequestParams();
            String token = Util.getDataOut(Updata_Paypwd.this, "token");
            requestParams.addBodyParameter("token", token);
            // The old and new passwords are sent as typed, not in digest form.
            requestParams.addBodyParameter("oldpwd", cur);
            requestParams.addBodyParameter("pwd", new_pwd2);
            requestParams.addBodyParameter("repwd", yes_pwd2);
            requestParams.addBodyParameter("ch", "1");
            String uRL = getResources().getString(R.string.host).concat("/api/app/userinfo/updpayPwd");// 修改支付密码
            NetUtils.getNetUtils().send(uRL, requestParams, new NetUtils.NetBack() {
                @Override
                public void onSuccess(BaseBean result) {
                    // No result code is checked here; any parsed response shows its desc, clears
                    // the fields and opens UserInfoUI.
                    try{
                        makeText(result.getDesc());
                        et_current.setText("");
                        new_pwd.setText("");
                        yes_pwd.setText("");
                        startActivity(new Intent(Updata_Paypwd.this, UserInfoUI.class));
                    }catch (Exception e){
                        e.printStackTrace();
                        LogHandle.error("Vipui","",e,"/Updata_Paypwd/Onclick/onSuccess");
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                    // The error text from NetUtils is shown as it is.
                    makeText(errorMsg);
                }
            });
        }else{
            makeText("密码长度不符");
        }

    }
}
