package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

@ContentView(R.layout.vip_h5)
public class Home_New_UI  extends BaseUI{
    @ViewInject(R.id.vip_wv)
    WebView webView;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // The launching intent must carry a "title" extra; without it getStringExtra returns null
        // and toString throws.
        setTitle(getIntent().getStringExtra("title").toString());
    }

    @Override
    protected void prepareData() {
        get_data();
    }
    private void get_data() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        Log.d("tgp" ,getResources().getString(R.string.host) + "/api/app/home/topicDet?ch=0&topicid=" + getIntent().getStringExtra("ids"));
        // A missing "ids" extra is concatenated as the text null instead of failing here.
        webView.loadUrl(getResources().getString(R.string.host) + "/api/app/home/topicDet?ch=0&topicid=" + getIntent().getStringExtra("ids"));
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String regex = "url:";
                    int start = url.indexOf(regex);
                    if (start != -1) {
                        String key = url.substring(6,url.indexOf("|"));
                        url = url.replace("url://"+key, "").substring(3).replace("|||","a.s.s.d");
                        String[] params = url.split("a.s.s.d");
                        switch (key) {
                            case "prodetailed":
                                if(params.length>0) {
                                    Intent intent = new Intent(Home_New_UI.this, NearShopWebUI.class);
                                    intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + params[0] + "&ch=1&token=" + Util.getDataOut(Home_New_UI.this, "token"));
                                    startActivity(intent);
                                }else {
                                    makeText("参数错误！");
                                }
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Links that are too short or have no "|" make substring throw and are logged
                    // here.
                    LogHandle.error("index", "h5调用 andriod 方法出错", e, "/Home_New_UI/setWebViewClient/shouldOverrideUrlLoading");
                }
                return true;
            }

            // Kept on the client instance and never cleared, so only one retry happens while this
            // screen lives.
            private boolean retried;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error reloads the same topic address once; later errors do not trigger
                // another attempt.
                if (!retried) {
                    retried = true;
                    webView.loadUrl(getResources().getString(R.string.host) + "/api/app/home/topicDet?ch=0&topicid=" + getIntent().getStringExtra("ids"));
                }
            }
        });
    }
}
