/*
 * Shows a points-exchange product page from a bundled HTML asset in a WebView, passing the "ids"
 * Intent extra as gid. Java4HtmlUtils.init gets the WebView and the asset URL, and this activity,
 * as the ShowAlert implementation, gets the messages to display. init runs in prepareData and
 * again in every onResume, so the page is set up again each time the screen comes back to the
 * foreground.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Java4HtmlUtils;

@ContentView(R.layout.vip_h5)
@SuppressLint("SetJavaScriptEnabled")
public class PtorderDetails extends BaseUI implements Java4HtmlUtils.ShowAlert {
    @ViewInject(R.id.vip_wv)
    private WebView wv_vip;
    private String ids;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("积分兑换");
        ids = getIntent().getStringExtra("ids");

        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        Java4HtmlUtils.getInstance(this).init(wv_vip, "file:///android_asset/h5/PointsGood.html?gid=" + ids);
    }

    @Override
    protected void onResume() {

        super.onResume();
        Java4HtmlUtils.getInstance(this).init(wv_vip, "file:///android_asset/h5/PointsGood.html?gid=" + ids);

    }

    @Override
    public void ShowAlert(final String res) {
        // The message is posted to the UI thread, so the toast is shown there whichever thread
        // calls ShowAlert.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeText(res);
            }
        });
    }
}
