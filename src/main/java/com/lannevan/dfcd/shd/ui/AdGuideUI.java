/*
 * Splash screen that shows a full-screen ad before moving on to GuideUI. onCreate initialises the
 * ad SDK, then runs initAd at once when the API level is below 23 or every requested permission is
 * already granted. Otherwise it asks for permissions and lets the PermissionHelper callback run
 * initAd. initAd pre-requests an ad: on success the splash is drawn into the injected container
 * with GuideUI as target class, and on failure the screen opens GuideUI itself. Permission and
 * activity results are forwarded to the helper.
 */
package com.lannevan.dfcd.shd.ui;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cdc.sed.yff.AdManager;
import cdc.sed.yff.nm.sp.SplashViewSettings;
import cdc.sed.yff.nm.sp.SpotListener;
import cdc.sed.yff.nm.sp.SpotManager;
import cdc.sed.yff.nm.sp.SpotRequestListener;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;

@ContentView(R.layout.ad_activity_layout)
public class AdGuideUI extends BaseUI {
    private static final String TAG = "AdGuideUI";
    private PermissionHelper mPermissionHelper;
    @ViewInject(R.id.ad_linear)
    private LinearLayout linearLayoutad;
    @Override
    protected void back() {
        finish();
    }
    @Override
    protected void onCreate() {
        // 开屏页使用全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 初始化SDK
        AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", true);
        mPermissionHelper = new PermissionHelper(this);
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {

            @Override
            public void onAfterApplyAllPermission() {
                Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
                // Runs from the helper's callback, which depends on the results forwarded in
                // onRequestPermissionsResult and onActivityResult below.
                initAd();
            }
        });
        // Check whether the device's system is lower than 6.0 and whether all of requested permissions has been granted.
        if (Build.VERSION.SDK_INT < 23) {
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            initAd();
        } else {
            if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
                initAd();
            } else {
                Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
                mPermissionHelper.applyPermissions();
            }
        }
    }

    private void initAd() {
        preloadAd();
    }

    private void preloadAd() {
        // 开发者在SpotRequestListener可以得到预请求广告的情况
        SpotManager spotManager = SpotManager.getInstance(this);
        spotManager.requestSpot(new SpotRequestListener() {
            @Override
            public void onRequestSuccess() {
                // linearLayoutad is filled by the xUtils ViewInject annotation and serves as the
                // splash container.
                setupSplashAd(linearLayoutad);
            }
            @Override
            public void onRequestFailed(int i) {
            	// Any request failure, whatever its code, skips the splash. The screen opens
            	// GuideUI directly and finishes, so back does not return here.
            	startActivity(new Intent(AdGuideUI.this,GuideUI.class));
            	AdGuideUI.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can act on the user's answer to applyPermissions.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void setupSplashAd(ViewGroup parent) {
        // 参数是个SplashViewSettings, 有两个用处
        SplashViewSettings splashViewSettings=new SplashViewSettings();
        // 1、设置跳转的窗口类
        splashViewSettings.setTargetClass(GuideUI.class);
        // 2、设置开屏的容器
        splashViewSettings.setSplashViewContainer(parent);
        // 展示开屏
        SpotManager.getInstance(AdGuideUI.this).showSplash(this,
                splashViewSettings, new SpotListener() {
                    @Override
                    public void onShowSuccess() {
                        // called when shown
                    }
                    @Override
                    public void onShowFailed(int errorCode) {
                        // called when shown fail
                    }
                    @Override public void onSpotClosed() {
                        // 开屏展示结束或展示失败之后这个方法会被调用
                    }
                    @Override
                    public void onSpotClicked(boolean b) {
                    }
                });
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void setControlBasis() {

    }
}
