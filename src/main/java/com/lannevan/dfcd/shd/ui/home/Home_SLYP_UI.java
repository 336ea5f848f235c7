package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.WebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vip_h5)
public class Home_SLYP_UI extends BaseUI {
    @ViewInject(R.id.vip_wv)
    WebView mWebView;
    private static final String  APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Links loaded in place, oldest first; the start page loaded in get_data is never added.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("实力优品");
    }

    @Override
    protected void prepareData() {
        get_data();
    }


    private void get_data() {
        //WebView加载web资源
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl(getResources().getString(R.string.host) + "/api/app/home/topicDet?ch=0");
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String regex = "url:";
                    int start = url.indexOf(regex);
                    // Only links that begin with "url:" are treated as app commands; a link that
                    // contains it elsewhere is loaded as a page.
                    if (start == 0) {
                        String key = url.substring(6,url.indexOf("|"));
                        url = url.replace("url://"+key, "").substring(3).replace("|||","a.s.s.d");
                        String[] params = url.split("a.s.s.d");
                        switch (key) {
                            case "prodetailed":
                                if(params.length>0) {
                                    Intent intent = new Intent(Home_SLYP_UI.this, NearShopWebUI.class);
                                    intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + params[0] + "&ch=1&token=" + Util.getDataOut(Home_SLYP_UI.this, "token"));
                                    startActivity(intent);
                                    return true;
                                }
                            case "shophome":
                                if(params.length>0) {
                                    Intent intent = new Intent(Home_SLYP_UI.this, ShopDetail.class);
                                    intent.putExtra("shop_id", String.valueOf(params[0]));
                                    startActivity(intent);
                                    return true;
                                }
                            case "specialtopic":
                                if(params.length>0) {
                                    Intent intent = new Intent(Home_SLYP_UI.this, WebUI.class);
                                    intent.putExtra("url", getResources().getString(R.string.host)+"/api/app/home/topicDet.html?topicid=" + params[0] + "&ch=1&token=" + Util.getDataOut(Home_SLYP_UI.this, "token"));
                                    intent.putExtra("title", URLDecoder.decode(params[1], "UTF-8"));
                                    startActivity(intent);
                                }
                                break;
                        }
                    }else {
                        // The link is loaded and recorded here, because returning true stops the
                        // WebView from loading it itself.
                        view.loadUrl(url);
                        list.add(url);
                    }

                } catch (Exception e) {
                    LogHandle.error("index", "h5调用 andriod 方法出错", e, "/Home_SLYP_UI/setWebViewClient/shouldOverrideUrlLoading");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: after following A and then B, list is [A, B]. Back removes B and loads A. The
        // next back finds one entry and closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(list.size() <= 1){
                back();
            }else {
                list.remove(list.size()-1);
                mWebView.loadUrl(list.get(list.size()-1));
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
