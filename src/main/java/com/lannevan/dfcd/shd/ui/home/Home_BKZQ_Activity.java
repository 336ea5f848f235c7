package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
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

/**
 * 爆款专区h5界面
 */
@ContentView(R.layout.vip_h5)
public class Home_BKZQ_Activity extends BaseUI{
    String title, topicid;
    @ViewInject(R.id.vip_wv)
    WebView webView;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("爆款专区");
    }

    @Override
    protected void prepareData() {
        get_data();
    }

    private void get_data() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置支持本地file
        webSettings.setAllowFileAccess(true);
        //开启内置缩放
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(getResources().getString(R.string.host)+"/api/app/home/topicjbzq?ch=1");
        webView.setWebViewClient(new WebViewClient() {
            // Lives on this one client instance and is never reset, so at most one automatic
            // reload happens for the life of the screen.
            private boolean reloadedAfterError = false;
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
                                    Intent intent = new Intent(Home_BKZQ_Activity.this, NearShopWebUI.class);
                                    // The first parameter becomes sid, and the value stored under
                                    // "token" is passed along in the query string.
                                    intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + params[0] + "&ch=1&token=" + Util.getDataOut(Home_BKZQ_Activity.this, "token"));
                                    startActivity(intent);
                                }else {
                                    makeText("参数错误！");
                                }
                                break;
                        }
                    }

                } catch (Exception e) {
                    // Links shorter than the prefix or without a "|" make substring throw and end
                    // here, and the link is still consumed.
                    LogHandle.error("index", "h5调用 andriod 方法出错", e, "/Home_BKZQ_Activity/setWebViewClient/shouldOverrideUrlLoading");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The first reported load error reloads the same start page once; later errors
                // leave the error page shown.
                if (reloadedAfterError) {
                    return;
                }
                reloadedAfterError = true;
                webView.loadUrl(getResources().getString(R.string.host)+"/api/app/home/topicjbzq?ch=1");
            }
        });
    }
}
