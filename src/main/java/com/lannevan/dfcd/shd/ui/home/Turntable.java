/*
 * Hosts the lucky-draw wheel as a bundled HTML page in a WebView, passing the stored token in the
 * page URL, and shows the alerts the page raises through Java4HtmlUtils. setControlBasis closes
 * the screen on API level 19 and below. prepareData loads the page and registers this activity as
 * the alert receiver.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Java4HtmlUtils;
import com.lannevan.dfcd.shd.utils.Util;

/***
 *@action 抽奖 大转盘
 */
@ContentView(R.layout.vip_h5)
@SuppressLint("SetJavaScriptEnabled")
public class Turntable extends BaseUI implements Java4HtmlUtils.ShowAlert {

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // API level 19 is Android 4.4, so 4.4 and older get a toast and are closed. finish only
        // schedules the close, so setTitle below still runs.
        if (Build.VERSION.SDK_INT <= 19) {//判断系统版本是否支持当前应用。 4.4及以下版本不支持
            Toast.makeText(application, "系统版本过低，无法参与抽奖", Toast.LENGTH_SHORT).show();
            finish();
        }
        setTitle("抽奖");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @ViewInject(R.id.vip_wv)
    private WebView wv_vip;//抽奖页面

    @Override
    protected void prepareData() {
        // With no stored token the URL carries an empty token and no ch parameter; otherwise ch=1
        // and the token are appended.
        if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {
            Java4HtmlUtils.getInstance(this).init(wv_vip, "file:///android_asset/h5/Turntable.html?" +
                    "token=");
        } else {
            Java4HtmlUtils.getInstance(this).init(wv_vip, "file:///android_asset/h5/Turntable.html?" +
                    "ch=1&token=" + Util.getDataOut(this, "token"));
        }
        Java4HtmlUtils.getInstance(this).setShowAlert(this);
    }

    @Override
    public void ShowAlert(final String result) {
        // Posts to the UI thread so makeText runs there, whatever thread ShowAlert is called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeText(result);
            }
        });
    }
}
