package com.lannevan.dfcd.shd.ui.shopcar;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

/**
 * 银行支付
 * Shows a bank's payment page (extras abc_url, title); the bank's pages do the paying.
 */
@ContentView(R.layout.abc_webview)
@SuppressLint("SetJavaScriptEnabled")
public class AbcWebView extends BaseUI {

	@ViewInject(R.id.abc_webview)
	private WebView abc_webview;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void prepareData() {
		abc_webview.getSettings().setJavaScriptEnabled(true);
		abc_webview.getSettings().setDomStorageEnabled(true);
		// The bank's pages lead on to each other inside this screen.
		abc_webview.setWebViewClient(new WebViewClient());
		abc_webview.loadUrl(getIntent().getStringExtra("abc_url"));
	}
}
