/*
 * Shows a server web page for an article. setControlBasis reads the "id" and "name" extras and
 * sets the title from the name, so it must run before prepareData. prepareData then configures the
 * WebView and loads the host's artinfo page for that id.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

@ContentView(R.layout.web)
public class Useragreements extends BaseUI {
    @ViewInject(R.id.wv_web)
    WebView webView;

    String id;
    String title;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        id = this.getIntent().getStringExtra("id");
        title = this.getIntent().getStringExtra("name");
        setTitle(title);
    }

    @Override
    protected void prepareData() {
        get_data();

    }

    /**
     * 加载网页
     */
    private void get_data() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024*1024*8 gives an app-cache limit of 8,388,608 bytes, which is 8 MB.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = application.getPath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);


        // The id is appended as is; if the extra was absent, the URL ends in "id=null".
        webView.loadUrl(getResources().getString(R.string.host) + "/art/artinfo.html?id=" + id);
    }
}
