package com.lannevan.dfcd.shd.ui.vip.LoginRegist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.LoginInfoBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.Login;

/**
 * 登录
 * Most screens that open this one finish themselves, so both a login and leaving it go on into
 * TabUI.
 */
@ContentView(R.layout.login)
public class LoginUI extends BaseUI {

	@ViewInject(R.id.login_name)
	private EditText login_name;//账号
	@ViewInject(R.id.login_pwd)
	private EditText login_pwd;//密码

	@Override
	protected void back() {
		startActivity(new Intent(this, TabUI.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle("登录");
	}

	@Override
	protected void prepareData() {
	}

	//登录
	@OnClick(R.id.login_btn)
	private void loginOnclick(View view) {
		final String name = login_name.getText().toString().trim();
		final String pwd = login_pwd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			makeText("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			makeText("请输入密码");
			return;
		}
		// The same request as the automatic login in utils/other/Login.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("name", name);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("curversion", Login.getVersionName(this));
		params.addBodyParameter("sysversion", Login.getSetting(this));
		String url = getResources().getString(R.string.host).concat(getString(R.string.store_login));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
			@Override
			public void onSuccess(BaseBean bean) {
				try {
					LoginInfoBean info = new Gson().fromJson(bean.getH5Json(), LoginInfoBean.class);
					String token = info.getToken();
					Util.saveDataInto(LoginUI.this, "token", token);
					Util.saveDataInto(LoginUI.this, "isLog", "1");
					// Read back by the automatic login and by the product pages' alogin.
					Util.saveDataInto(LoginUI.this, "id", name);
					Util.saveDataInto(LoginUI.this, "pwd", pwd);
					// Read by the heartbeat and by the change of password.
					Util.setStringData(LoginUI.this, "STSHD", "username", name);
					Util.setStringData(LoginUI.this, "STSHD", "password", pwd);
					application.setUserLogin(name, name, token, name);
					startActivity(new Intent(LoginUI.this, TabUI.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					LogHandle.error("Login", "", e, "/LoginUI/loginOnclick/onSuccess");
				}
			}

			@Override
			public void onFailure(String msg) {
				// A wrong name or password brings the server's desc.
				makeText(msg);
			}
		});
	}

	//忘记密码
	@OnClick(R.id.login_forget)
	private void forgetOnclick(View view) {
		startActivity(new Intent(this, GetBackPwdUI.class));
	}
}
