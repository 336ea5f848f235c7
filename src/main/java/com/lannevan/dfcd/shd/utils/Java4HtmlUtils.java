package com.lannevan.dfcd.shd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannevan.dfcd.shd.ui.mall.ConfirmationOfOrders;

/**
 * 本地 h5 页面（积分商品 PointsGood.html、抽奖 Turntable.html）与原生的桥，页面里的名字是 "Android"：
 * Android.alertShowMsg(msg) 把提示交给 ShowAlert；
 * Android.showJifenJieSAA(json) 积分商品立即兑换，打开确认订单（data = 商品 json）。
 */
public class Java4HtmlUtils {

	/** 页面提示 */
	public interface ShowAlert {
		void ShowAlert(String res);
	}

	/** 页面提交数据 */
	public interface AppPOSTdata {
		void AppPOSTdata();
	}

	private static Java4HtmlUtils instance;

	private Activity activity;
	private ShowAlert showAlert;

	private Java4HtmlUtils() {
	}

	/**
	 * 取得桥并绑定到当前界面；换了界面时，提示交给新界面（它实现 ShowAlert 时）
	 */
	public static Java4HtmlUtils getInstance(Activity activity) {
		if (instance == null) {
			instance = new Java4HtmlUtils();
		}
		if (instance.activity != activity) {
			instance.activity = activity;
			instance.showAlert = activity instanceof ShowAlert ? (ShowAlert) activity : null;
		}
		return instance;
	}

	public void setShowAlert(ShowAlert showAlert) {
		this.showAlert = showAlert;
	}

	/**
	 * 设置 WebView 并打开页面
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void init(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(this, "Android");
		webView.loadUrl(url);
	}

	/**
	 * 页面提示
	 */
	@JavascriptInterface
	public void alertShowMsg(String msg) {
		if (showAlert != null) {
			showAlert.ShowAlert(msg);
		}
	}

	/**
	 * 积分商品立即兑换，参数为商品 json
	 */
	@JavascriptInterface
	public void showJifenJieSAA(String data) {
		Intent intent = new Intent(activity, ConfirmationOfOrders.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

}
