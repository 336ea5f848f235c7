/*
 * Sets the pay password. The header links open the change and recovery screens. Submit checks that
 * both entries are present, equal and at least six characters, then posts pwd and repwd to
 * setpayPwd. On success it stores the server's data under "paypwd" and a SHA-256 hex digest of the
 * password under "repwd", clears both inputs and closes.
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

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 支付密码
 */
@ContentView(R.layout.vip_setpay_pwd)
public class Setting_Paypwd extends BaseUI {

    @ViewInject(R.id.yes_pwd)
    EditText yes_pwd;// 确定密码
    @ViewInject(R.id.set_pwd)
    TextView set_pwd;// 密码
    @ViewInject(R.id.input_pwd)
    EditText input_pwd;// 支付密码
    @ViewInject(R.id.tv_password_back)
    TextView back_pwd;// 找回密码
    @ViewInject(R.id.tv_regist)
    TextView tv_updata;// 修改密码

    @Override
    protected void back() {
        finish();
    }

    /**
     * 找回支付密码
     */
    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("支付密码");
        registVisible();
        // The header's right-hand text, relabelled here, opens Updata_Paypwd, and back_pwd opens
        // Forget_Paypwd.
        tv_updata.setText("修改密码");
        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting_Paypwd.this, Updata_Paypwd.class));
            }
        });
        back_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting_Paypwd.this, Forget_Paypwd.class));
            }
        });
    }

    /**
     * 提交支付密码
     */
    @OnClick(R.id.tv_commit)
    public void get_data(View v) {
        final String pwd = input_pwd.getText().toString();
        final String repwd = yes_pwd.getText().toString();
        // The checks run in order: empty password, empty confirmation, mismatch, then length.
        // "12345" typed twice passes the first three and fails the length check, so it shows the
        // length toast.
        if (TextUtils.isEmpty(pwd)) {
            makeText("支付密码不能为空！");
        } else if (TextUtils.isEmpty(repwd)) {
            makeText("确认密码不能为空！");
        } else if (!repwd.equals(pwd)) {
            makeText("两次密码不一致");
        } else if (pwd.length() >= 6 && repwd.length() >= 6) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", Util.getDataOut(this, "token"));
            params.addBodyParameter("pwd", pwd);
            params.addBodyParameter("repwd", repwd);
            params.addBodyParameter("ch", "1");
            String url = getResources().getString(R.string.host).concat("/api/app/userinfo/setpayPwd");
            NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
                @Override
                public void onSuccess(BaseBean basebean) {
                    try {
                        BaseBean bean = basebean;
                        makeText(bean.getDesc());
                        // The server's data field is stored under "paypwd", while the password
                        // itself is only kept in digested form under "repwd".
                        Util.saveDataInto(Setting_Paypwd.this, "paypwd", bean.getData());
                        Util.saveDataInto(Setting_Paypwd.this, "repwd", digest(repwd));
                        input_pwd.setText("");
                        yes_pwd.setText("");
                        Setting_Paypwd.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHandle.error("Vipui", "", e, "/Setting_Paypwd/get_data/onSuccess");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    makeText(msg);
                }
            });
        } else {
            makeText("密码长度不符");
        }
    }

    /** The form the pay password is kept in on the device: its SHA-256 in hex, never the password. */
    static String digest(String pwd) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so "%064x" pads the result back to the full 64
            // hex digits of a 32-byte hash. Without it, a hash starting with 0x00 would give 62
            // digits.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            // SHA-256 and UTF-8 are both required on every Java platform, so this only wraps the
            // checked exceptions of the calls.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void prepareData() {

    }

}
