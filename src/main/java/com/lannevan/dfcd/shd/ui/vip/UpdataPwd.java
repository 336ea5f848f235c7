/*
 * Changes the login password. The typed current password must equal the one stored locally under
 * "STSHD"/"password", and the current, new and confirm fields must all be filled. The three values
 * are posted to the updatePwd endpoint with the token. For every response the server desc is
 * shown; only code "0" clears the fields, sets RESULT_OK and finishes.
 */
package com.lannevan.dfcd.shd.ui.vip;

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

/**   登陆密码
 */
@ContentView(R.layout.vip_updatapwd)
public class UpdataPwd extends BaseUI {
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
        setTitle("修改密码");

    }


    //修改密码点击事件
    @OnClick(R.id.btn_sure)
    private void UpdataOnclick(View view) {
        String cur = et_current.getText().toString();
        // Defaults to "" when nothing is stored. An empty entry then passes the equality check and
        // is stopped by the isEmpty check that follows.
        String pwd = Util.getStringData(this, "STSHD", "password", "");
        if (!cur.equals(pwd)) {
            makeText("老密码错误！");
            return;
        }
        if (TextUtils.isEmpty(cur)) {
            makeText("当前密码不能为空！");
            return;
        }
        // Trimming is used only for the emptiness checks; the untrimmed text is sent. New and
        // confirm are not compared with each other in this method.
        if (TextUtils.isEmpty(new_pwd.getText().toString().trim())) {
            makeText("新密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(yes_pwd.getText().toString().trim())) {
            makeText("确认密码不能为空！");
            return;
        }
        RequestParams requestParams = new RequestParams();
        String token = Util.getDataOut(UpdataPwd.this, "token");
        requestParams.addBodyParameter("token", token);
        String getnewPwd= getResources().getString(R.string.host).concat(getString(R.string.updatePwd));
        requestParams.addBodyParameter("newPwd", new_pwd.getText().toString());
        requestParams.addBodyParameter("renewPwd", yes_pwd.getText().toString());
        requestParams.addBodyParameter("oldpwd", cur);//老的密码
        requestParams.addBodyParameter("utype", "2");
        requestParams.addBodyParameter("ch", "1");
        NetUtils.getNetUtils().send(getnewPwd, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean result) {
                try {
                    makeText(result.getDesc());
                    // The desc is shown for any code, but only "0" clears the fields and returns
                    // to the caller.
                    if (result.getCode().equals("0")){
                        et_current.setText("");
                        new_pwd.setText("");
                        yes_pwd.setText("");
                        // Lets a caller that started this screen for a result know the change
                        // succeeded.
                        setResult(RESULT_OK,null);
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/UpdataPwd/UpdataOnclick/onSuccess");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A request failure shows a fixed message; errorMsg is not shown.
                makeText("修改密码失败！");
            }
        });

    }
}
