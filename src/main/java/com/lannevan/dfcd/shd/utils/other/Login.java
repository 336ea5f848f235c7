/*
 * Keeps a saved login session alive and logs in again when needed. checkLogin sends a heartbeat
 * with the stored token. When the server answers with data "false", AutoLogin reads the saved id
 * and password. It then posts a store login, or sends the user to LoginUI if either value is
 * missing. A successful login stores the new token and a logged-in flag. A rejected or failed
 * request clears saved credentials and opens LoginUI.
 */
package com.lannevan.dfcd.shd.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.LoginInfoBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

/** @Login  登陆功能类 */
public class Login {
	
	/**
	 * Each public entry point overwrites this shared context, and the network callbacks read it
	 * only when they fire, so they use the most recently set context, not necessarily the one
	 * passed when their request started.
	 */
	static Context context;
	/**
	 * 用户登陆
	 * @param c
	 */
	public static void checkLogin(Context c){
		// Any exception from starting the heartbeat is swallowed without logging.
		try {
			Login.context = c;
			delayheartbeat();
		} catch (Exception e) {
		}
		
	}
	/** 心跳 */
	private static void delayheartbeat(){
		RequestParams params = new RequestParams();
		// The token saved by a previous successful login is read back under the key "token".
		String token = Util.getDataOut(context, "token");
		params.addBodyParameter("token", token);
		String url = context.getResources().getString(R.string.host)
					+ context.getString(R.string.delayheartbeat);
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
			@Override
			public void onSuccess(BaseBean bean) {
				try {
					// Only the exact data string "false" triggers a new login; any other data, or
					// an onFailure call, leaves the session as it is.
					if ("false".equals(bean.getData()))
						AutoLogin(context);
					} catch (Exception e) {
					}
			}
			@Override
			public void onFailure(String msg) {
			}});
	} 
	/**
	 * 仓储重新登陆
	 * @param c
	 */
	public static void AutoLogin(Context c) {
		try {
			Login.context = c;
			// The credentials are read from the keys "id" and "pwd" through Util.getDataOut.
			String username = Util.getDataOut(Login.context,"id");
			String password = Util.getDataOut(Login.context,"pwd");
			// FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity,
			// and Android requires that flag to start an activity from a non-Activity context.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				// 跳转登录
				Login.context.startActivity(new Intent(Login.context, LoginUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				// These clear values in the "STSHD" store under "username" and "password", not the
				// "id" and "pwd" entries read above.
				Util.setStringData(Login.context, "STSHD", "username", "");
				Util.setStringData(Login.context, "STSHD", "password", "");
				// Only an Activity context is finished, so the calling screen closes behind the
				// login screen.
				if (Login.context instanceof Activity) {
					((Activity) Login.context).finish();
				}
			} else {
				AutoLogin(username, password);
			}
		} catch (Exception e) {
			LogHandle.error("Login", "", e, "/login/autologin");
		}
	}
	/**
	 *获取当前软件版本
	 * @return
	 */
    public static String getVersionName(Context context) {  
    	try{
    		 // Returns the installed versionName; any failure, such as an unknown package, gives
    		 // an empty string.
    		 return context.getPackageManager().getPackageInfo(  
                     context.getPackageName(), 0).versionName;  
    		}catch(Exception e){
    			return "";
    		}
    }
    /**
     * 获取手机系统信息
     * @return
     */
    public static String getSetting(Context context) {
    	try{
        // Builds a JSON object by string concatenation holding model, OS release, build
        // fingerprint and device id; if anything throws, such as reading the device id, the result
        // is an empty string.
        return "{\"MODEL\":\"" + android.os.Build.MODEL + 
        		"\",\"VERSION\":\""	+ android.os.Build.VERSION.RELEASE
        		+ "\",\"FINGERPRINT\":\""+ android.os.Build.FINGERPRINT
        		+ "\",\"deviceid\":\""
        		+ ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + "\"}";
    	}catch(Exception e){
    		return "";
    	}
    }

	/**
	 * 登陆网络请求
	 * @param name  用户名
	 * @param pwd   密码
	 */
	private static void AutoLogin(String name, String pwd) {
		String url = context.getResources().getString(R.string.host) 
				   + context.getResources().getString(R.string.store_login);
		// A new HttpUtils is created for each login request.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The body carries ch=1, the credentials, the app version and the system-info JSON from
		// getSetting.
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("name", name);
		params.addBodyParameter("pwd",pwd);
		params.addBodyParameter("curversion",getVersionName(context));
		params.addBodyParameter("sysversion",getSetting(context));
		utils.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// The response body is parsed with Gson into LoginInfoBean before the code is
					// checked.
					LoginInfoBean bean = new Gson().fromJson(info.result.toString(),
							LoginInfoBean.class);
					String token = bean.getToken();
					// Code 0 means success; the token is saved and isLog is set to "1" for later
					// checks.
					if (bean.getCode() == 0) {
						// 保存TOKEN，登录
						Util.saveDataInto(context, "token", token);
						Util.saveDataInto(context, "isLog", "1");
					} else {
						// Any other code shows the server's description, then redirects to LoginUI
						// the same way as missing credentials.
						Toast.makeText(context, bean.getDesc(), Toast.LENGTH_SHORT).show();
						Login.context.startActivity(new Intent(Login.context, LoginUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						Util.setStringData(Login.context, "STSHD", "username", "");
						Util.setStringData(Login.context, "STSHD", "password", "");
						Log.d("7-7-7",bean.getDesc());
						if (Login.context instanceof Activity) {
							((Activity) Login.context).finish();
						}
					}
				} catch (Exception e) {
					LogHandle.error("Login", "", e, "/login/autologin/onSuccess");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure redirects to LoginUI and clears credentials like a rejected
				// login, but shows no toast.
				try {
					// 跳转登录
					Login.context.startActivity(new Intent(Login.context, LoginUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					Util.setStringData(Login.context, "STSHD", "username", "");
					Util.setStringData(Login.context, "STSHD", "password", "");
					if (Login.context instanceof Activity) {
						((Activity) Login.context).finish();
					}
				} catch (Exception e) {
					LogHandle.error("Login", "", e, "/login/autologin/onFailure");
				}
			}
		});
	}
}
