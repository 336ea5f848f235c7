/*
 * Loads a fixed article-list page from the configured host into an injected WebView with
 * JavaScript, DOM storage and an 8 MiB application cache enabled. prepareData triggers the load,
 * while setControlBasis and back do nothing.
 */
package com.lannevan.dfcd.shd.ui.find;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

@ContentView(R.layout.find)
public class FindUI extends BaseUI {

    @ViewInject(R.id.lin_bg)
    LinearLayout lin_bg;
    @ViewInject(R.id.web_view)
    WebView webView;

    @Override
    protected void setControlBasis() {
    }

    @Override
    protected void prepareData() {
        get_data();

    }

    private void get_data() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = application.getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The name query value is already percent-encoded, so the string is passed to loadUrl
        // unchanged.
        webView.loadUrl(getResources().getString(R.string.host) + "/art/list.html?name=%E5%B9%B3%E5%8F%B0%E7%AE%80%E4%BB%8B");
    }

    @Override
    protected void back() {
    }

}
