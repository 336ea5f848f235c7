/*
 * Shows shop, product-detail and flash-sale web pages inside a WebView, and keeps its own history
 * of visited URLs in urlList so the back key and back() can step through in-app pages. The title
 * and the ll_title bar are switched by keywords in each URL. Pages talk to the activity through a
 * JavaScript bridge named "Android". Through it a product page pushes its detail JSON into
 * prodetailed, which the favourite checkbox and the shop button then use. Shop pages ask for a
 * QR-code share popup, and any page can force a return to login. The activity also answers web
 * file pickers with an image chooser and saves long-pressed images to external storage in the
 * background.
 */
package com.lannevan.dfcd.shd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.mutils.utils.UIManager;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.GetProdetailed;
import com.lannevan.dfcd.shd.beans.GoodPackageBean;
import com.lannevan.dfcd.shd.beans.UserBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.h5)
@SuppressLint("SetJavaScriptEnabled")
public class HomeFuJinWebUI extends BaseUI{
    /**
     * Not injected: it stays null until prepareData looks it up with findViewById, and back(),
     * onKeyDown and onResume all load pages through it.
     */
    private WebView wv_paypal;
    /**
     * Starting URL from the intent's "url" extra, kept so onResume can reload group-detail pages.
     */
    private String url;
    @ViewInject(R.id.ll_h5_title)
    private LinearLayout ll_title;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    /**
     * Manual history stack. The first entry is the starting URL, shouldOverrideUrlLoading appends
     * each in-app page, and the back handlers pop it. It stays empty when the page was loaded from
     * the "data" extra.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Time in milliseconds of the last exit() prompt; it starts at 0, so the first press always
     * only shows the prompt.
     */
    private long exitTime;
    @ViewInject(R.id.h5_cart)
    private LinearLayout h5_cart;
    @ViewInject(R.id.h5_car_allcounts)
    private TextView h5_car_allcounts;
    @ViewInject(R.id.h5_addcart)
    private TextView addcart;
    @ViewInject(R.id.h5_follow)
    private CheckBox h5_follow;
    private GoodPackageBean gpBean;
    private List<GoodPackageBean> list;
    //商品详情接口
    private GetProdetailed prodetailed;
    /**
     * Source URL of the most recently long-pressed image, written on the UI thread in
     * onCreateContextMenu and read by SaveImage on its background thread.
     */
    private String imgurl = "";
    private int counts = 1;
    private SharedPreferences sp;

//弹出窗
    private ShopInfoPopUtils shopInfoPopUtils;
    private AvatarPopUtils avatarPopUtils;
    private PackagePopUtils packagePopUtils;

    /**
     * 返回上一个页面，没有上一页时关闭
     */
    @Override
    protected void back() {
        // Resets the static AvatarPopUtils.count to 1 before any navigation, as onKeyDown and link
        // clicks also do.
        AvatarPopUtils.count=1;
        // With zero or one entry there is no earlier in-app page, so the activity closes; this
        // covers pages built from inline HTML, where the list is empty.
        if (urlList.size() <= 1) {
            finish();
        } else if (urlList.get(0).indexOf("ShopMain") != -1) {
            setTitle("店铺详情");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            wv_paypal.loadUrl(urlList.get(0));
            urlList.clear();
            return;
        } else {
            // Pops the current page and reloads the new top, so [A, B, C] becomes [A, B] and B is
            // shown. A URL matching none of the keywords keeps whatever title and bar state were
            // already set.
            urlList.remove(urlList.size() - 1);
            wv_paypal.loadUrl(urlList.get(urlList.size() - 1));
            if (urlList.get(urlList.size() - 1).indexOf("ProductDetails") != -1) {
                setTitle("商品详情");
                ll_title.setVisibility(View.VISIBLE);
            } else if (urlList.get(urlList.size() - 1).indexOf("ShopMain") != -1) {
                setTitle("店铺详情");
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            } else if (urlList.get(urlList.size() - 1).indexOf("Buying_activity") != -1) {
                setTitle("抢购活动");
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setControlBasis() {


        // The ll_title bar starts hidden; only product-detail URLs make it visible.
        ll_title.setVisibility(View.GONE);

        MyApplication.getInstance().addActivity(this);

    }

    @Override
    protected void prepareData() {

        // The cart view opens TabUI with the int extra "type" set to 3.
        h5_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeFuJinWebUI.this,TabUI.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });


        // The "url" extra is absent when the caller passes ready HTML in the "data" extra instead;
        // in that case no title is set here.
        url = getIntent().getStringExtra("url");
        if (url == null) {
            // 只传入页面内容时没有链接
        } else if (url.indexOf("ShopMain") != -1) {

            setTitle("店铺详情");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        } else if (url.indexOf("ProductDetails") != -1) {
            setTitle("商品详情");
            ll_title.setVisibility(View.VISIBLE);
        } else if (url.indexOf("Buying_activity") != -1) {
            setTitle("抢购活动");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        }
        String data = getIntent().getStringExtra("data");
        wv_paypal = (WebView) findViewById(R.id.wv);
        wv_paypal.setVerticalScrollbarOverlay(true);
        wv_paypal.getSettings().setJavaScriptEnabled(true);
        wv_paypal.getSettings().setDomStorageEnabled(true);

        // Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes and keeps it under the
        // application's getPath() directory.
        wv_paypal.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = application.getPath();
        wv_paypal.getSettings().setAppCachePath(appCachePath);
        wv_paypal.getSettings().setAllowFileAccess(true);
        wv_paypal.getSettings().setAppCacheEnabled(true);
        // Only a real URL is recorded in urlList. Inline HTML is loaded with a null base URL and
        // is not recorded, so back closes the page.
        if (null != url && !"".equals(url)) {
            wv_paypal.loadUrl(url);
            urlList.add(url);
        } else {
            wv_paypal.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
        // HelloWebViewClient keeps link clicks inside this WebView and records them, and
        // myWebChromeClient serves file inputs.
        wv_paypal.setWebViewClient(new HelloWebViewClient());
        wv_paypal.setWebChromeClient(new myWebChromeClient());
        // Long presses on the WebView are routed to onCreateContextMenu below.
        wv_paypal.setOnCreateContextMenuListener(this);
        // The bridge methods are called on a WebView background thread rather than the UI thread,
        // which is why getJson posts its view changes through runOnUiThread.
        wv_paypal.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showButtonA(String obj) {
                // The page hands over the product-detail JSON envelope here.
                getJson(obj);
            }

            /**
             * 点击分享回调
             * 参数一 商店id
             * 参数二 商店名称
             */
            @JavascriptInterface
            public void merchantJSshow(String merchantid, String link) {
                // The second argument reaches show2DCode as the popup title, not as a link.
                show2DCode(merchantid, link);
            }

            @JavascriptInterface
            public void fnexiang(String id, String merid, String count) {
            }

            @JavascriptInterface
            public void roupedProduct(){
            }

            @JavascriptInterface
            public void confirm(String title, String message) {
                VipShowConfirm(title, message);
            }

            @JavascriptInterface
            public void pushlogin() {
                // Opens the login screen, blanks the username and password saved under "STSHD",
                // then closes this page.
                Intent intent = new Intent(HomeFuJinWebUI.this, LoginUI.class);
                startActivity(intent);
                Util.setStringData(HomeFuJinWebUI.this, "STSHD", "username", "");
                Util.setStringData(HomeFuJinWebUI.this, "STSHD", "password", "");
                finish();
            }

            //彈框功能简化
            @JavascriptInterface
            public void alertShowMsg(String message) {
                Toast.makeText(HomeFuJinWebUI.this, message, Toast.LENGTH_SHORT).show();

            }

            //商家偏好
            @JavascriptInterface
            public void preferences(){
            }

        }, "Android");

        // The cart badge is shown only when the application's count string is non-empty; otherwise
        // it keeps its layout visibility.
        if (!TextUtils.isEmpty(application.getCounts())) {
            h5_car_allcounts.setVisibility(View.VISIBLE);
            h5_car_allcounts.setText(String.valueOf(application.getCounts()));
        }
    }

    private void VipShowConfirm(String title, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only group-detail pages reload on resume, with the user's token appended when logged in,
        // so the page reflects a login done elsewhere. For example, "...GroupDetails?id=5" becomes
        // "...GroupDetails?id=5&token=abc". The token is joined with "&", so the URL is expected
        // to already carry a query string. This reload is not added to urlList.
        if (url != null && url.indexOf("GroupDetails") != -1) {
            if (application.getUserBean() == null) {
                wv_paypal.loadUrl(url);
            } else {
                wv_paypal.loadUrl(url + "&token=" + application.getUserBean().getToken());
            }
        }
    }

    /**
     * 二维码
     */
    private void show2DCode(String id, String shopName) {
        // The popup is anchored on the WebView. The QR code encodes a shop main-page address built
        // from the id, and if encoding throws WriterException the trace is printed and the popup
        // is never shown.
        shopInfoPopUtils = new ShopInfoPopUtils(wv_paypal, HomeFuJinWebUI.this, R.layout.shopmaininfopop);
        shopInfoPopUtils.setTitle(shopName);
        String link = "http://shop.example/jk/ShopMain_a.html?id=" + id;
        try {
            Bitmap bmp = Create2DCode(link);
            shopInfoPopUtils.setBitmap(bmp);
            shopInfoPopUtils.showAtLocation();

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a 300x300 QR matrix but sizes the bitmap from the matrix's own width and height.
     * Each set module becomes opaque black (0xff000000), and every other pixel stays 0, which in
     * ARGB_8888 is fully transparent rather than white. Row-major indexing puts (x=5, y=2) in a
     * 300-wide matrix at 2 * 300 + 5 = 605.
     */
    public Bitmap Create2DCode(String str) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 300, 300);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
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

    /**
     * 选择图片返回处理
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that ties the chooser launch in myWebChromeClient to the branch in
     * onActivityResult.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or a missing intent delivers null, which tells the WebView no file
            // was chosen. The field is then cleared so the same callback is never answered twice.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer prefilled and sms: links open a messaging view; neither
            // is loaded in the WebView or recorded. Returning true for every URL means the WebView
            // never handles a navigation by itself.
            if (url.indexOf("tel:") == 0) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.indexOf("sms:") == 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            } else {
                AvatarPopUtils.count=1;
                if (url.indexOf("ShopMain") != -1) {
                    setTitle("店铺详情");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                } else if (url.indexOf("ProductDetails") != -1) {
                    setTitle("商品详情");
                    ll_title.setVisibility(View.VISIBLE);
                } else if (url.indexOf("Buying_activity") != -1) {
                    setTitle("抢购活动");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                }
                // Any other URL is loaded in the same view and pushed onto urlList, after the same
                // keyword-to-title mapping as prepareData.
                view.loadUrl(url);
                urlList.add(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }
    }
    //****************************** 选择图片返回处理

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
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        /**
         * The capture hint is dropped and the call delegates to the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            openFileChooser(uploadMsg, acceptType);
        }
    }

    //返回键：返回上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's ACTION_DOWN and mirrors back(); with one or no recorded page
        // it calls back(), which finishes. Returning true stops the default back handling from
        // also closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AvatarPopUtils.count=1;
            if (urlList.size() <= 1) {
                back();
            } else if (urlList.get(0).indexOf("ShopMain") != -1) {
                setTitle("店铺详情");
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                wv_paypal.loadUrl(urlList.get(0));
                urlList.clear();
            } else {
                urlList.remove(urlList.size() - 1);
                wv_paypal.loadUrl(urlList.get(urlList.size() - 1));
                if (urlList.get(urlList.size() - 1).indexOf("ProductDetails") != -1) {
                    setTitle("商品详情");
                    ll_title.setVisibility(View.VISIBLE);
                } else if (urlList.get(urlList.size() - 1).indexOf("ShopMain") != -1) {
                    setTitle("店铺详情");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                } else if (urlList.get(urlList.size() - 1).indexOf("Buying_activity") != -1) {
                    setTitle("抢购活动");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void exit() {
        // Double-press exit within 2000 ms. A press at t=10000 shows the toast and records the
        // time; a second press at t=11500 gives a gap of 1500 ≤ 2000 and finishes.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {

                    // Starts the download off the UI thread; the image URL comes from imgurl.
                    new SaveImage().execute();
                    return true;
                } else {
                    return false;
                }

            }

        };
        // Only plain images and images inside links get the save item, and imgurl takes the hit
        // result's extra, the image source URL.
        if (v instanceof WebView) {
            final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE ||
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = result.getExtra();
                    menu.setHeaderTitle("提示");

                    menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
                }
            }
        }
    }

    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result;
            // Saves into DCIM/newdai under external storage, creating the folder if needed, with a
            // name made from the current time in milliseconds plus ".png".
            File file = Environment.getExternalStorageDirectory();
            String fileName = file.toString();
            try {
                File appDir = new File(fileName + "/DCIM/newdai");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fname = new Date().getTime() + ".png";
                File saveFile = new File(fileName + "/DCIM/newdai/" + fname);
                InputStream is = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only a 20-second connect timeout is set; no read timeout is set here.
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                }
                // Copies the response body in 4 KB chunks.
                byte[] bs = new byte[1024 * 4];
                int len;
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(saveFile);
                    while ((len = is.read(bs)) != -1) {
                        outStream.write(bs, 0, len);
                    }
                } finally {
                    // The finally block closes the output, then the input, then disconnects, even
                    // when the copy throws.
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                }
                result = saveFile.getAbsolutePath();
            } catch (Exception e) {
                // Any exception becomes a string starting with the failure prefix, which
                // onPostExecute uses to tell failure from a saved path.
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result.startsWith("保存失败！")) {
                Toast.makeText(HomeFuJinWebUI.this, result, Toast.LENGTH_SHORT).show();
            } else {
                // On success the file is media-scanned so it appears in the gallery; no toast is
                // shown on this path.
                MediaScannerConnection.scanFile(HomeFuJinWebUI.this, new String[]{result}, null, null);
            }

        }

    }
    //收藏 - 取消收藏
    @OnClick(R.id.h5_follow)
    private void follow(View v) {
        // By the time this runs the click has already toggled the checkbox, so its state is the
        // wanted one: unchecked removes the favourite and checked adds it. Without a logged-in
        // user the box is reset to unchecked. While prodetailed is null it is left as toggled.
        if (application.getUserBean() == null) {
            makeText("未登陆，不能收藏商品");
            h5_follow.setChecked(false);
            return;
        }
        if (prodetailed == null) {
            return;
        }
        if (!h5_follow.isChecked()) {
            delCollectSpu();
        } else {
            collectSpu();
        }
    }

    //取消收藏
    private void delCollectSpu() {
        if (prodetailed == null) {
            h5_follow.setChecked(false);
            return;
        }
        Utils.getUtils().showProgressDialog(HomeFuJinWebUI.this, "");
        RequestParams params = new RequestParams();
        // Posts the product id as spuId, ch "1" and the user token. The server's desc is toasted
        // on success, a network-lost toast is shown on failure, and the progress dialog is
        // dismissed either way.
        params.addBodyParameter("spuId", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", application.getUserBean().getToken());
        String url = getResources().getString(R.string.host).concat(getString(R.string.cancellove));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                makeText(baseBean.getDesc());
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
                Utils.getUtils().dismissDialog();
            }
        });
    }

    //收藏
    private void collectSpu() {
        if (prodetailed == null) {
            h5_follow.setChecked(false);
            return;
        }
        Utils.getUtils().showProgressDialog(HomeFuJinWebUI.this, "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("spuId", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", application.getUserBean().getToken());
        // Same body as delCollectSpu; only the endpoint string (R.string.love) differs.
        String url = getResources().getString(R.string.host).concat(getString(R.string.love));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                makeText(baseBean.getDesc());
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
                Utils.getUtils().dismissDialog();
            }
        });
    }

    //查看店铺
    @OnClick(R.id.h5_shop)
    private void shop(View v) {
        if (prodetailed == null) {
            return;
        }
        Intent intent = new Intent(HomeFuJinWebUI.this, ShopDetail.class);
        // The shop id is passed to ShopDetail as a String extra, "shop_id".
        intent.putExtra("shop_id", String.valueOf(prodetailed.getShopid()));
        startActivity(intent);
    }


    public void getJson(String data) {
        // Parses twice: first the outer BaseBean, then its data string into GetProdetailed.
        // Because this runs on the bridge thread, view updates are posted to the UI thread. The
        // checkbox is only ever set to checked here, never cleared, and the popup is updated only
        // when avatarPopUtils exists.
        prodetailed = null;
        BaseBean base = JSONObject.parseObject(data, BaseBean.class);
        prodetailed = JSONObject.parseObject(base.getData(), GetProdetailed.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prodetailed.isIsfavorites()) {
                    h5_follow.setChecked(true);
                }
                if (avatarPopUtils != null) {
                    avatarPopUtils.setTitle(prodetailed.getTitle());
                    avatarPopUtils.setStock(prodetailed.getStock(),prodetailed.isIsfavorites());
                }
            }
        });
    }

    public void autologin() {
        // Reads the "userinfo" preferences and logs in with the stored credentials only when
        // userstate equals "login".
        sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        String username = sp.getString("username", "");
        String password = sp.getString("password", "");
        String userstate = sp.getString("userstate", "");
        if (userstate.equals("login")) {
            loginOnclick(username, password);
        }

    }

    private void loginOnclick(final String username, final String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", username);
        params.addBodyParameter("pwd", password);
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("code", String.valueOf(1));
        // Sends name, pwd, ch=1 and code=1 to the store_login endpoint.
        String url = getResources().getString(R.string.host).concat(getString(R.string.store_login));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                UserBean userBean = JSONObject.parseObject(baseBean.getData(), UserBean.class);
                // The token travels in the response envelope rather than in the user data, so it
                // is copied onto the bean before the bean is stored on the application.
                userBean.setToken(baseBean.getToken());
                application.setUserBean(userBean);

            }

            @Override
            public void onFailure(String error) {
                // A failed login closes every activity tracked by UIManager, opens the login
                // screen, blanks the saved "STSHD" credentials and finishes this page.
                UIManager.getInstance().popAllActivity();
                Intent intent = new Intent(HomeFuJinWebUI.this, LoginUI.class);
                startActivity(intent);
                Util.setStringData(HomeFuJinWebUI.this, "STSHD", "username", "");
                Util.setStringData(HomeFuJinWebUI.this, "STSHD", "password", "");
                finish();
            }
        });
    }

    private void cart(View v){

    }
}
