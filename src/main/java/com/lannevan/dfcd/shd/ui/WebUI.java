/*
 * Shows a web page or inline HTML in a WebView and keeps its own stack of visited URLs, so the
 * back key steps through pages before closing the screen. Link taps go through HelloWebViewClient,
 * which turns url: links into a product-detail screen and tel: and sms: links into dial or
 * messaging intents, and loads and records everything else. A file input on the page opens an
 * image picker, and its result returns through onActivityResult to the stored callback.
 * Long-pressing an image stores its address in imgurl, and the menu item starts SaveImage, which
 * downloads the image into DCIM/newdai and asks the media scanner to index it.
 */
package com.lannevan.dfcd.shd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.web)
@SuppressLint("SetJavaScriptEnabled")
public class WebUI extends BaseUI {

    private WebView wv_paypal;
    /**
     * Pending upload callback from the page's file input. It is set when the picker opens, then
     * answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that ties the picker launch to its result in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * History kept by hand: each URL this screen loads through loadUrl is appended, and the back
     * key pops from the end.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Time of the last exit() press that showed the prompt. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    protected void prepareData() {
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");

        Log.d("tgp", String.valueOf(url));

        wv_paypal = (WebView) findViewById(R.id.wv_web);
        wv_paypal.setVerticalScrollbarOverlay(true);

        wv_paypal.getSettings().setJavaScriptEnabled(true);
        wv_paypal.getSettings().setDomStorageEnabled(true);

        // Caps the application cache at 1024 * 1024 * 8 = 8,388,608 bytes, stored under the
        // application's path.
        wv_paypal.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = application.getPath();
        wv_paypal.getSettings().setAppCachePath(appCachePath);
        wv_paypal.getSettings().setAllowFileAccess(true);
        wv_paypal.getSettings().setAppCacheEnabled(true);

        // With no url extra, the data extra is rendered as HTML with no base URL. Nothing is
        // pushed onto list, so the first back press closes the screen.
        if (url == null || "".equals(url)) {
            wv_paypal.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        } else {
            wv_paypal.loadUrl(url);
            // The start page becomes the bottom entry of the history stack.
            list.add(url);
        }
        wv_paypal.setWebViewClient(new HelloWebViewClient());

        wv_paypal.setWebChromeClient(new myWebChromeClient());
        wv_paypal.setOnCreateContextMenuListener(this);

    }

    /**
     * Only answers requests from the image picker, and only while an upload callback is pending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // A cancelled or empty pick still delivers null, so the page's upload gets an answer.
            // Clearing the field keeps the same callback from being answered twice.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with list [A, B, C], back removes C and reloads B, leaving [A, B]. With one
        // entry or none, back() closes the screen instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (list.size() <= 1) {
                back();
            } else {
                list.remove(list.size() - 1);
                wv_paypal.loadUrl(list.get(list.size() - 1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each openFileChooser form stores the callback and opens a system chooser limited to images.
     * acceptType and capture are not used.
     */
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

        /**
         * Delegates to the two-argument form and drops capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("url:") == 0) {
                String type = url.substring(6, url.indexOf("|"));
                url = url.replace("url://" + type, "").substring(3);
                url = url.replace("|||", "a.s.s.d");
                // Remaining ||| separators become the marker and are split on, so "123|||4" would
                // give ["123", "4"].
                String[] data = url.split("a.s.s.d");
                switch (type) {
                    case "prodetailed":
                        if (data.length > 0) {
                            Intent i = new Intent(WebUI.this, NearShopWebUI.class);
                            // Opens the bundled product details page, passing the first argument
                            // as sid and adding the stored token.
                            String url0 = "file:///android_asset/h5/ProductDetails.html?sid=" + data[0] + "&ch=1&token=" + Util.getDataOut(WebUI.this, "token");
                            i.putExtra("url", url0);
                            startActivity(i);
                        } else
                            makeText("参数错误！");
                        break;
                }
            } else if (url.indexOf("tel:") == 0) {

                // tel: links open the dialer with the number filled in, rather than loading in the
                // WebView.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.indexOf("sms:") == 0) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
                list.add(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();

        }
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void exit() {
        // A second call within 2000 ms of the prompt closes the screen. Otherwise the prompt is
        // shown and the timer restarts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * Address of the last long-pressed image. onCreateContextMenu writes it, and SaveImage reads
     * it when it runs.
     */
    private String imgurl = "";

    /**
     * Runs on long presses because prepareData registered this activity as the WebView's context
     * menu listener. Only plain or linked image hits get the single save item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    return true;
                }
                return false;
            }
        };
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result)
                return;
            int type = result.getType();
            // 如果是图片类型或者是带有图片链接的类型
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 弹出保存图片的菜单
                imgurl = result.getExtra();
                menu.setHeaderTitle("提示");
                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
            }
        }
    }

    /**
     * Downloads imgurl off the main thread. It returns either the saved file's absolute path or a
     * message starting with the failure prefix, and onPostExecute tells the two apart.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String sdcard = Environment.getExternalStorageDirectory().toString();
            String picpath = "/DCIM/newdai";
            FileOutputStream fos = null;
            File file = null;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                file = new File(sdcard + picpath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Naming the file by the current time in milliseconds keeps successive saves from
                // overwriting each other. The .png suffix is fixed whatever the image's real
                // format.
                file = new File(sdcard + picpath + "/" + new Date().getTime() + ".png");

                URL url = new URL(imgurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20 * 1000);
                // A non-200 response leaves inputStream null, so the read loop throws and the
                // catch returns the failure message.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                }

                byte[] data = new byte[1024 * 4];
                int len = 0;

                // Copies the response into the file in 4 KiB chunks until read reports end of
                // stream.
                fos = new FileOutputStream(file);
                while ((len = inputStream.read(data)) != -1) {
                    fos.write(data, 0, len);
                }
                fos.close();
                result = file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            } finally {
                // Each resource is closed in its own try, so one failing close does not skip the
                // rest. Closing an already closed FileOutputStream has no effect.
                try {
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Failures only show a toast. A saved path is passed to the media scanner so the image
            // appears in the device's gallery.
            if (result.startsWith("保存失败！")) {
                Toast.makeText(WebUI.this, result, Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(WebUI.this, new String[]{result}, null, null);
        }
    }
}
