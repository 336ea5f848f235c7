/*
 * Hosts a WebView that loads either a start URL from the launching intent or raw HTML from its
 * "data" extra. Page scripts reach native code through a bridge named "Android": it can open
 * login, show toasts, dialogs and a QR popup, and return address or coupon choices to the caller
 * through setResult. HelloWebViewClient sends tel: and sms: links to system apps and loads every
 * other link in place, pushing it onto list so the back key can replay history from that list. The
 * chrome client and onActivityResult share two pending upload callbacks under request code
 * FILECHOOSER_RESULTCODE, and a long-pressed image URL is kept in imgurl for SaveImage to
 * download.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CouponBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.ShopInfoPopUtils;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity whose layout is injected from R.layout.web; the WebView itself is looked up by hand in
 * prepareData rather than through an annotation.
 */
@ContentView(R.layout.web)
@SuppressLint("SetJavaScriptEnabled")
public class ShopWebUI extends BaseUI {
    @ViewInject(R.id.title)
    private TextView title;

    private WebView wv_paypal;
    private String url;
    /**
     * URLs loaded in the WebView, oldest first; the last element is the page being shown and
     * onKeyDown pops it. In data mode nothing is added at start, so the list begins empty.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Pending single-file upload callback from the openFileChooser variants; it is answered once
     * in onActivityResult and then cleared.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; onActivityResult checks it before
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    public static final int FILECHOOSER_RESULTCODE = 1;
    private AlertDialog.Builder builder;
    private ShopInfoPopUtils shopInfoPopUtils;

    /**
     * Accepts dotted identifiers such as done, $cb or app.onOk, and rejects quotes, spaces,
     * parentheses and semicolons. A name that passes can only name a function when it is spliced
     * into a javascript: URL; for example "cb();x" fails.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    /**
     * Null fails the check, so a bridge call with no callback name does nothing.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    /**
     * Wraps the text in double quotes with JSON escaping so it can be placed as a JavaScript
     * argument; a null value becomes the quoted text "null".
     */
    private static String jsString(Object value) {
        return org.json.JSONObject.quote(String.valueOf(value));
    }

    private boolean isStartOrigin(String pageUrl) {
        if (url == null || "".equals(url) || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(start.getScheme(), page.getScheme())
                && TextUtils.equals(start.getAuthority(), page.getAuthority());
    }

    /**
     * Drops IOException and ignores null, so SaveImage can close streams in both its catch and
     * finally blocks without nested try blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void back() {
        ShopWebUI.this.finish();
    }

    /**
     * The header title comes from the "title" extra; the activity also registers itself in the
     * application's activity list.
     */
    @Override
    protected void setControlBasis() {
        setTitle(getIntent().getStringExtra("title"));
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        // A non-empty "url" extra takes priority; "data" is only used when url is null or empty.
        url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        wv_paypal = (WebView) findViewById(R.id.wv_web);
        wv_paypal.setVerticalScrollbarOverlay(true);
        WebSettings wSet = wv_paypal.getSettings();
        wSet.setJavaScriptEnabled(true);
        wv_paypal.getSettings().setDomStorageEnabled(true);// 开启
        wv_paypal.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = application.getPath();
        wv_paypal.getSettings().setAppCachePath(appCacheDir);
        wv_paypal.getSettings().setAllowFileAccess(true);// 允许访问文件
        wv_paypal.getSettings().setAppCacheEnabled(true);// 启用应用缓存
        // With raw data the base URL is null and list stays empty, so the first back press
        // finishes the activity.
        if (url != null && !"".equals(url)) {
            wv_paypal.loadUrl(url);
            list.add(url);
        } else {
            wv_paypal.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null); // 设置webview读取的数据类型
        }
        wv_paypal.setWebViewClient(new HelloWebViewClient());
        wv_paypal.setWebChromeClient(new myWebChromeClient());
        wv_paypal.setOnCreateContextMenuListener(this);
        // Methods marked @JavascriptInterface are called by the WebView on a background thread.
        // That is why alogin and selectCoupon post their WebView and result work to the UI thread
        // with runOnUiThread.
        wv_paypal.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pushlogin() {
                // Opens login, then blanks the stored username and password under "STSHD" and
                // closes this page.
                startActivity(new Intent(ShopWebUI.this, LoginUI.class));
                Util.setStringData(ShopWebUI.this, "STSHD", "username", "");
                Util.setStringData(ShopWebUI.this, "STSHD", "password", "");
                finish();
            }

            @JavascriptInterface
            public void alertShowMsg(String msg) {
                Toast.makeText(ShopWebUI.this, msg, Toast.LENGTH_SHORT).show();
            }

            @JavascriptInterface
            public void merchantJSshow(String id, String title) {
                show2DCode(id, title);
            }

            /**
             * confirm 弹框
             *
             * @param data
             * @param methodName
             */
            @JavascriptInterface
            public void confirm(String data, String methodName) {
                // data becomes the dialog text and methodName the page function run when the
                // positive button is pressed.
                VipShowConfirm(data, methodName);
            }

            @JavascriptInterface
            public void alogin(final String BackName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a token login, the page function BackName receives the user ticket,
                        // e.g. BackName "onTicket" loads javascript:onTicket("<ticket>").
                        // Otherwise, and only when the current page shares scheme and authority
                        // with the start URL, the fixed page function aulogin receives the stored
                        // id and pwd as quoted strings.
                        if (application.isTkenlogin()) {
                            if (!isJsFunctionName(BackName)) {
                                return;
                            }
                            wv_paypal.loadUrl("javascript:" + BackName + "(" + jsString(application.getUserTicket()) + ")");
                        } else {
                            if (!isStartOrigin(wv_paypal.getUrl())) {
                                return;
                            }
                            String username = Util.getDataOut(ShopWebUI.this, "id");
                            String password = Util.getDataOut(ShopWebUI.this, "pwd");
                            wv_paypal.loadUrl("javascript:aulogin(" + jsString(username) + "," + jsString(password) + ")");

                        }
                    }
                });


            }

            // H5通知选择收货地址成功后，返回原生
            @JavascriptInterface
            public void selectAddre(final String str) {
                // Reuses the launch intent as the result, adding the page's string under "disp"
                // and returning result code 2.
                Intent in = ShopWebUI.this.getIntent();
                in.putExtra("disp", str);
                setResult(2, in);
                finish();
            }

            // H5通知选择优惠卷成功后，返回原生
            @JavascriptInterface
            public void selectCoupon(final String str) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The coupon JSON is mapped onto CouponBean; face value, shop id, coupon
                        // id and use type go back as strings with result code 3.
                        CouponBean couponBean = JSONObject.parseObject(str, CouponBean.class);
                        Intent in = ShopWebUI.this.getIntent();
                        in.putExtra("Facevalue", String.valueOf(couponBean.getFacevalue()));
                        in.putExtra("ShopId", String.valueOf(couponBean.getShopid()));
                        in.putExtra("couponid", String.valueOf(couponBean.getCouponid()));
                        in.putExtra("couponusetype", String.valueOf(couponBean.getCouponusetype()));
                        setResult(3, in);
                        finish();
                    }
                });
            }

            /**
             *
             * @param type 0 是商家  1是商品
             * @param id 商家ID 或者 商品ID
             */
            @JavascriptInterface
            public void gotoUrlall(String type, String id) {
                // Type "1" opens the bundled ProductDetails page in NearShopWebUI with sid and
                // ch=1, plus token when a user is logged in; type "0" opens ShopDetail for that
                // shop id; any other type does nothing.
                if(type.equals("1")){
                    Intent intent = new Intent(ShopWebUI.this, NearShopWebUI.class);
                    String url = "file:///android_asset/h5/ProductDetails.html?sid=" + id + "&ch=1";
                    if (application.getUserBean() != null) {
                        url += "&token=" + application.getUserBean().getToken();
                    }
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                if (type.equals("0")) {
                    Intent in = new Intent(ShopWebUI.this, ShopDetail.class);
                    in.putExtra("shop_id", String.valueOf(id));
                    startActivity(in);
                }

            }
        }, "Android");
    }

    /**
     * 动态弹出confirm框
     */
    private void VipShowConfirm(final String title, final String name) {
        // The callback name is validated before the dialog is built, so an invalid name shows no
        // dialog at all.
        if (!isJsFunctionName(name)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces builder with a new dialog. The positive button runs name()
                // with no arguments, and the negative button only dismisses.
                builder = new AlertDialog.Builder(ShopWebUI.this);
                builder.setMessage(title);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        wv_paypal.loadUrl("javascript:" + name + "()");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a link containing "zhifu" has set this title, resuming never reloads the page.
        if(title.getText().toString().equals("支付")){
            return;
        }
        // A start URL containing GroupDetails is reloaded on every resume so that a login made in
        // between takes effect. For example, ...GroupDetails.html?id=5 becomes ...?id=5&token=abc.
        // The reload does not change list.
        if (url != null && url.indexOf("GroupDetails") != -1) {
            //登录返回之后的 一系列处理
            if (application.getUserBean() == null) {
                wv_paypal.loadUrl(url);
            } else {
                wv_paypal.loadUrl(url + "&token=" + application.getUserBean().getToken());
            }
        }
    }

    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: opens the dialer and sms: the messaging app, leaving the current page as it is.
            // Both checks require the scheme at index 0.
            if (url.indexOf("tel:") == 0) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.indexOf("sms:") == 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } else {
                //处理url跳转到具体页面
                if (url.indexOf("zhifu") != -1) {
                    setTitle("支付");
                }
                view.loadUrl(url);
                list.add(url);
            }
            // Returning true means the WebView never follows a link by itself; every load goes
            // through the branches above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // On a certificate error the load is cancelled, so the page is not shown.
            handler.cancel();
        }

    }


    private void show2DCode(String id, String name) {
        // A new popup anchored to the WebView is created on each call, replacing the previous
        // shopInfoPopUtils.
        shopInfoPopUtils = new ShopInfoPopUtils(wv_paypal, ShopWebUI.this, R.layout.shopmaininfopop);
        shopInfoPopUtils.setTitle(name);
        String url = "http://shop-qr.example/jk/ShopMain_a.html?id=" + id;
        try {
            // If encoding throws WriterException, the stack trace is printed and no popup is
            // shown.
            Bitmap bitmap = Create2DCode(url);
            shopInfoPopUtils.setBitmap(bitmap);
            shopInfoPopUtils.showAtLocation();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 300, 300);
        // Matrix sizes are read back rather than assumed to be 300.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become opaque black, while the other pixels stay 0, which is fully
                // transparent rather than white. Rows are laid out one after another, so (x=10,
                // y=2) in a 300-wide code lands at index 2*300+10=610.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored. The array callback takes precedence over the single
        // one.
        if (requestCode != FILECHOOSER_RESULTCODE)
            ;
        else if (mFilePathCallback != null) {
            // A cancelled pick or missing intent still delivers null, so the page's pending
            // request is answered. Each callback is cleared after use so it fires only once.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mFilePathCallback = null;
        } else if (mUploadMessage == null)
            ;
        else {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    protected class myWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A request still waiting is answered with null before it is replaced, so it is not
            // left pending. fileChooserParams is not read, and returning true tells the WebView
            // the chooser is handled here.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the current URL and loads the one before it. For example, [A, B, C] becomes
        // [A, B] and loads B, and the title switches when that URL contains GroupDetails. With one
        // entry or none, the activity closes instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (list.size() <= 1) {
                back();
            } else {
                list.remove(list.size() - 1);
                wv_paypal.loadUrl(list.get(list.size() - 1));
                if (list.get(list.size() - 1).indexOf("GroupDetails") != -1) {
                    setTitle("团购详情");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit hint, in epoch milliseconds; 0 makes the
     * first press always show the hint.
     */
    private long exitTime = 0;

    @Override
    protected void exit() {
        // Two presses within 2000 ms finish the activity. For example, a first press at 10000
        // shows the toast, and a second at 11500 (gap 1500) finishes; a second at 12500 (gap 2500)
        // shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    /**
     * Set on the UI thread when an image is long-pressed and read by SaveImage's background
     * download.
     */
    private String imgurl = "";

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    return true;
                }
                return false;
            }
        };
        // The save item is offered only for long presses on images or image links; any other
        // target gets no header and no item.
        if (!(v instanceof WebView))
            return;
        // 获取长按的点击结果
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (null == result)
            return;
        int type = result.getType();
        if (type != WebView.HitTestResult.IMAGE_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            return;
        // For image hits, getExtra holds the image URL that SaveImage will fetch.
        imgurl = result.getExtra();
        menu.setHeaderTitle("提示");
        // 菜单选择相应id
        MenuItem viewImg = menu.add(0, v.getId(), 0, "保存到手机");
        // 为菜单加上监听事件
        viewImg.setOnMenuItemClickListener(listener);
    }

    /**
     * 异步线程 下载图片
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The image is saved in DCIM/newdai under external storage, and the folder is created
            // on first use.
            String sdcard = Environment.getExternalStorageDirectory()
                    .toString();
            HttpURLConnection conn = null;
            InputStream inStream = null;
            FileOutputStream fs = null;
            File file2 = null;
            try {
                File file = new File(sdcard + "/DCIM/newdai");
                if (!file.exists()) {
                    file.mkdirs();
                }
                int byteread = 0;
                URL url = new URL(imgurl);
                conn = (HttpURLConnection) url
                        .openConnection();
                // Uses a GET with a 20-second connect timeout; any status other than 200 returns
                // null, which onPostExecute reports as a failure.
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                inStream = conn.getInputStream();
                byte[] buffer = new byte[4096];
                // The file is named by the current epoch milliseconds with a .png extension
                // whatever the image's real format.
                file2 = new File(sdcard + "/DCIM/newdai/" + new Date().getTime()
                        + ".png");
                fs = new FileOutputStream(file2);
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.close();
                return file2.getAbsolutePath();
            } catch (Exception e) {
                // On any exception the partly written file is deleted and null is returned. The
                // finally block then closes the streams and the connection on every path.
                e.printStackTrace();
                closeQuietly(fs);
                if (file2 != null) {
                    file2.delete();
                }
                return null;
            } finally {
                closeQuietly(fs);
                closeQuietly(inStream);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(ShopWebUI.this, "保存失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            // A successful path is handed to the media scanner so the image shows up in gallery
            // apps; no success toast is shown.
            MediaScannerConnection.scanFile(ShopWebUI.this,
                    new String[]{result}, null, null);
        }
    }
}
