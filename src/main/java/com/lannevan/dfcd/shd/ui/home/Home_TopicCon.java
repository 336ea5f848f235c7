/*
 * Shows a topic's content in a WebView loaded from the server. The title and topic id come from
 * the launching Intent's "name" and "id" extras. Any URL the page then tries to open is
 * intercepted: one that contains "url:" is parsed as a command, and the "prodetailed" command
 * opens the product detail screen. No intercepted URL is loaded, so the WebView stays on the page
 * it first loaded.
 */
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
 * 专场内容
 */

@ContentView(R.layout.vip_h5)
public class Home_TopicCon extends BaseUI {
    @ViewInject(R.id.vip_wv)
    WebView WebView;
    String title;//标题
    String topicid;//专场id

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        title = getIntent().getStringExtra("name");
        // If the "id" extra is missing, topicid is null, and string concatenation writes it into
        // the request URL as the text "null".
        topicid = getIntent().getStringExtra("id");
            /*标题*/
        setTitle(title);

    }

    @Override
    protected void prepareData() {
        get_data();
    }

    /**
     * webwiew 处理
     */
    private void get_data() {
            /*专场内容*/
        WebSettings settings = WebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        // The server's topicDet path is called with ch=0 and the topic id. The client set just
        // below only affects navigations the page triggers after this load.
        final String url = getResources().getString(R.string.host) + "/api/app/home/topicDet?ch=0&topicid=" + topicid;
        WebView.loadUrl(url);
        WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.indexOf("url:") != -1) {
                        String mothodName = url.substring(6, url.indexOf("|"));
                        String da = url.replace("url://" + mothodName, "");
                        String da1 = da.substring(3);
                        String[] s = da1.replace("|||", "a.s.s.d").split("a.s.s.d");
                        switch (mothodName) {
                            case "prodetailed":
                                if (s.length > 0) {
                                    Intent intent = new Intent(Home_TopicCon.this, NearShopWebUI.class);
                                    // Only the first argument is used, and it becomes the sid of
                                    // the product detail page.
                                    intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + s[0] + "&ch=1" + "&token=" + Util.getDataOut(Home_TopicCon.this, "token"));
                                    startActivity(intent);
                                } else {
                                    makeText("参数错误！");
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Malformed command URLs, such as one with no "|" that makes substring throw,
                    // are logged and otherwise ignored.
                    LogHandle.error("index", "h5调用 andriod 方法出错", e, "/Home_TopicCon/setWebViewClient/shouldOverrideUrlLoading");
                }

                // Returning true for every URL, including ones that are not commands, stops the
                // WebView from loading any of them itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
    }
}
