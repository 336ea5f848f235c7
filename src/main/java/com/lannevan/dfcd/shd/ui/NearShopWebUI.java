/*
 * Runs a WebView shop and product screen that loads a URL or raw HTML from the launching intent
 * and keeps its own stack of visited URLs in urlList, so the back key and back() can reload the
 * previous page and reset the title and bar visibility by URL keywords. Page scripts call a bridge
 * object named "Android". Its methods either act at once or post numbered messages to
 * changeCartEnableHandler, which does the view work on the main thread. Product data sent through
 * showButtonA fills prodetailed, and the cart, follow, shop, package and popup methods need it,
 * returning early while it is null. Cart additions pass through the AvatarPopUtils selection and
 * the Condition checks, then go either to a local JSON list held by the application when no token
 * is stored, or to a server request.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.AdapterCallBack;
import com.lannevan.dfcd.shd.adapter.AdapterPackageCallBack;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.GetProdetailed;
import com.lannevan.dfcd.shd.beans.GoodPackageBean;
import com.lannevan.dfcd.shd.beans.LocalShop;
import com.lannevan.dfcd.shd.beans.LocalstoreBean;
import com.lannevan.dfcd.shd.beans.LoginInfoBean;
import com.lannevan.dfcd.shd.beans.PackingBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.home.search.SearchUI;
import com.lannevan.dfcd.shd.ui.mall.CombinationUI;
import com.lannevan.dfcd.shd.ui.mall.ConfirmationOfOrders;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.StringUtils;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Desc 内置网页
 */
@ContentView(R.layout.h5)
@SuppressLint("SetJavaScriptEnabled")
public class NearShopWebUI extends BaseUI implements AdapterCallBack<PackingBean>, AdapterPackageCallBack<GoodPackageBean> {
    /**
     * Assigned in prepareData. Every page load and every javascript: call goes through this view,
     * so it is null before prepareData runs.
     */
    private WebView wv_paypal;
    /**
     * The screen's own history stack. prepareData pushes the first URL, shouldOverrideUrlLoading
     * pushes each link it follows, and the back handlers pop the top and reload the new top. Pages
     * loaded from HTML data or reloaded by onResume are never pushed.
     */
    private List<String> urlList = new ArrayList<>();
    private String url;
    private long exitTime = 0;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.h5_follow)
    private CheckBox h5_follow;
    /**
     * Assigned only in autologin, from the "userinfo" preferences, before the saved credentials
     * are read.
     */
    private SharedPreferences sp;

    /**
     * Product detail parsed by getJson from the JSON the page passes to showButtonA. It is null
     * until then and after a failed parse, and most actions check it before use.
     */
    private GetProdetailed prodetailed;
    @ViewInject(R.id.h5_car_allcounts)
    private TextView h5_car_allcounts;
    @ViewInject(R.id.h5_cart)
    private LinearLayout h5_cart;
    /**
     * Popup for choosing a packing and a quantity. Its mPackingBean and the static
     * AvatarPopUtils.count feed Condition, addCart and addCgCart.
     */
    private AvatarPopUtils avatarPopUtils;
    /**
     * Popup that lists combination packages. It is created with an empty list and filled by
     * getPackage.
     */
    private PackagePopUtils packagePopUtils;
    //图片地址
    private String imgurl = "";
    // 上传输入框
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that myWebChromeClient uses when it starts the file chooser; onActivityResult
     * handles only this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    @ViewInject(R.id.h5_addcart)
    private TextView addcart;
    @ViewInject(R.id.ll_h5_title)
    private LinearLayout ll_title;
    @ViewInject(R.id.shop_search)
    private EditText shop_search;
    /**
     * Packing id sent as prounitid by getPackage. cshdata sets it to the last packing flagged as a
     * package, and handler case 4 sets it to the packing the user picked.
     */
    private int packid = 0;
    /**
     * Combination chosen in the package popup through adpackagecallback. getPackage resets it to
     * null each time a new list is shown, so the buy button and the count watcher require a new
     * choice.
     */
    private GoodPackageBean gpBean;
    /**
     * The same list object as list, cast to ArrayList for the intent extra given to CombinationUI.
     */
    private ArrayList<GoodPackageBean> mGoodPackageBeanArrayList;
    /**
     * Package list from the last getPackage reply; an empty list when the server's data field is
     * empty.
     */
    private List<GoodPackageBean> list;
    /**
     * Count field of the package popup; mTextWatcher watches and clamps it.
     */
    private EditText mEdtNums;
    /**
     * Packings parsed in cshdata and handed to the avatar popup by initPopwindow.
     */
    private List<PackingBean> packingList;
    private ShopInfoPopUtils shopInfoPopUtils;
    /**
     * Small product image URL from cshdata, shown in the avatar popup.
     */
    private String choosePackingImgurl;
    /**
     * Last enable flag from cshdata. When it is false, initPopwindow greys out and disables both
     * popup buttons.
     */
    private boolean isaddcartEnable = true;
    /**
     * Created on the activity's thread, so handleMessage runs on the main thread. Bridge methods
     * run on a WebView background thread, so they post codes here instead of touching views: 1
     * disables add-to-cart, 2 hides the bottom bar, 3 sets the title, 4 sends a packing to the
     * page, 5 syncs the follow box, 6 opens the packing popup.
     */
    Handler changeCartEnableHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://禁用加入购物车按钮
                    addcart.setEnabled(false);
                    msg.what = 0;
                    addcart.setBackgroundResource(R.color.gray);
                    break;
                case 2://隐藏底部栏
                    msg.what = 0;
                    ll_title.setVisibility(View.GONE);
                    break;
                case 3:
                    Bundle bundle = msg.getData();
                    String title = bundle.getString("title");
                    // Case 3 hides the search box before the page-supplied title from the "title"
                    // bundle entry is applied.
                    shop_search.setVisibility(View.GONE);
                    setTitle(title);
                    break;
                case 4:
                    try {
                        Bundle bundle_packid = msg.getData();
                        String packing = bundle_packid.getString("bean");
                        // Case 4 gets the packing JSON that callback() put under "bean".
                        PackingBean bean = JSON.parseObject(packing, PackingBean.class);
                        packid = bean.getId();
                        // For spike items (skiid > 0) the server's servicetime is moved forward by
                        // the device time elapsed since the bean's nowDate. Example: servicetime
                        // 10:00:00, nowDate 09:59:00 and device now 10:01:00 give diff = 2 min, so
                        // servicetime becomes 10:02:00 and the JSON is re-serialised.
                        if (bean.getSkiid() > 0) {
                            Date d = null;
                            SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                d = dformat.parse(bean.getServicetime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (d != null) {
                                Date nd = new Date(System.currentTimeMillis());
                                // getNowDate() is dereferenced here; any exception it raises is
                                // caught by the outer catch, and then no page callback is made.
                                long diff = nd.getTime() - bean.getNowDate().getTime();
                                nd.setTime(d.getTime() + diff);
                                bean.setServicetime(dformat.format(nd));
                                packing = JSON.toJSONString(bean);
                            }
                        }
                        // The packing JSON is placed inside a single-quoted JavaScript string and
                        // passed to the page function PackingsCallback.
                        wv_paypal.loadUrl("javascript:PackingsCallback('" + packing + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:

                    // Case 5 follows getJson and mirrors the product's favourites flag into the
                    // follow checkbox.
                    if (prodetailed.isIsfavorites()) {
                        h5_follow.setChecked(true);
                    } else {
                        h5_follow.setChecked(false);
                    }
                    break;
                case 6:
                    // Case 6 opens the packing popup; initPopwindow shows nothing while
                    // prodetailed is null.
                    initPopwindow();
                    break;
            }
        }
    };


    /**
     * 监听返回键，可返回前一个页面
     */
    @Override
    protected void back() {
        // The shared popup quantity is reset to 1 on every back step.
        AvatarPopUtils.count = 1;

        // 判断返回
        if (urlList.size() <= 1)
            finish();
        else {
            // The top entry is the page being left. Removing it and loading the new top stands in
            // for a browser back step. Title and bars are then set by the first keyword that
            // matches, and a URL that matches none keeps the current state.
            urlList.remove(urlList.size() - 1);
            wv_paypal.loadUrl(urlList.get(urlList.size() - 1));
            // Keywords are tested in the order ProductDetails, ShopMain, Buying_activity,
            // PointsGood. Only ProductDetails shows the bottom bar; the other three hide it.
            if (urlList.get(urlList.size() - 1).indexOf("ProductDetails") != -1) {
                setTitle("商品详情");
                shop_search.setVisibility(View.GONE);
                ll_title.setVisibility(View.VISIBLE);
            } else if (urlList.get(urlList.size() - 1).indexOf("ShopMain") != -1) {
                setTitle("店铺详情");
                shop_search.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            } else if (urlList.get(urlList.size() - 1).indexOf("Buying_activity") != -1) {
                setTitle("抢购活动");
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            } else if (urlList.get(urlList.size() - 1).indexOf("PointsGood") != -1) {
                setTitle("积分商品详情");
                iv_right.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按下返回键，返回前一个页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back() logic only for the first back press (repeat count 0). The method
        // returns false for every key and never calls the superclass method.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            AvatarPopUtils.count = 1;
            // 判断返回
            if (urlList.size() <= 1)
                finish();
            else {
                urlList.remove(urlList.size() - 1);

                wv_paypal.loadUrl(urlList.get(urlList.size() - 1));
                if (urlList.get(urlList.size() - 1).indexOf("ProductDetails") != -1) {
                    setTitle("商品详情");
                    shop_search.setVisibility(View.GONE);
                    ll_title.setVisibility(View.VISIBLE);
                } else if (urlList.get(urlList.size() - 1).indexOf("ShopMain") != -1) {
                    setTitle("店铺详情");
                    shop_search.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);

                } else if (urlList.get(urlList.size() - 1).indexOf("Buying_activity") != -1) {
                    setTitle("抢购活动");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);

                } else if (urlList.get(urlList.size() - 1).indexOf("PointsGood") != -1) {
                    setTitle("积分商品详情");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    @Override
    protected void setControlBasis() {
        // Registers this activity in the application's activity list.
        MyApplication.getInstance().addActivity(this);
        // The bottom bar starts hidden; product detail URLs turn it back on.
        ll_title.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void prepareData() {
        // 接收软件的地址
        url = getIntent().getStringExtra("url");
        // A missing extra becomes "", so the later indexOf calls and onResume never see null, and
        // the empty URL selects the HTML-data path below.
        if (url == null) url = "";
        if (url.indexOf("ShopMain") != -1) {
            setTitle("店铺详情");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            shop_search.setVisibility(View.VISIBLE);
        } else if (url.indexOf("ProductDetails") != -1) {
            setTitle("商品详情");
            shop_search.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
        } else if (url.indexOf("Buying_activity") != -1) {
            setTitle("抢购活动");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        } else if (url.indexOf("PointsGood") != -1) {
            setTitle("积分商品详情");
            iv_right.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        }
        // HTML rendered when no URL was given.
        String data = getIntent().getStringExtra("data");

        wv_paypal = (WebView) findViewById(R.id.wv);
        // 滚动条在覆盖view上
        wv_paypal.setVerticalScrollbarOverlay(true);

        // 设置支持js
        wv_paypal.getSettings().setJavaScriptEnabled(true);
        // 设置缓存
        wv_paypal.getSettings().setDomStorageEnabled(true);
        // App cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, stored under
        // application.getPath().
        wv_paypal.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = application.getPath();
        wv_paypal.getSettings().setAppCachePath(appCachePath);
        wv_paypal.getSettings().setAllowFileAccess(true);
        wv_paypal.getSettings().setAppCacheEnabled(true);
        // url cannot be null by this point. An empty URL renders the data extra with a null base
        // and pushes nothing, so the first back press finishes the screen.
        if (url == null || "".equals(url)) {
            wv_paypal.loadDataWithBaseURL(null, data, "text/html",
                    "UTF-8", null);
        } else {
            wv_paypal.loadUrl(url);
            urlList.add(url);
        }

        wv_paypal.setWebViewClient(new HelloWebViewClient());

        wv_paypal.setWebChromeClient(new myWebChromeClient());

        // The activity itself builds the context menu; onCreateContextMenu offers to save
        // long-pressed images.
        wv_paypal.setOnCreateContextMenuListener(this);

        // Object exposed to page scripts as the global "Android". JavascriptInterface methods are
        // invoked on a WebView background thread, which is why view changes go through
        // changeCartEnableHandler or runOnUiThread.
        wv_paypal.addJavascriptInterface(new Object() {

            /**
             * 为js提供的方法merchantJSshow，显示店铺二维码
             * @param pid  店铺id
             * @param pname 店铺名称
             */
            @JavascriptInterface
            public void merchantJSshow(String pid, String pname) {
                // Builds and shows the QR popup for the shop with this id and name.
                show2DCode(pid, pname);
            }

            /**
             * 产品详情跳转到组合商品
             */
            @JavascriptInterface
            public void roupedProduct() {
                // Requests the combination packages for the current product and packid.
                getPackage();
            }

            /**
             * 返回ShopMain界面
             * @param sid 店铺Id
             */
            @JavascriptInterface
            public void showShopMain(String sid) {
                // Opens ShopDetail for the given id, passed as "shop_id".
                Intent intent = new Intent(NearShopWebUI.this, ShopDetail.class);
                intent.putExtra("shop_id", sid);
                startActivity(intent);
            }

            /**
             * 接收h5传来的商品详情数据
             * @param data
             */
            @JavascriptInterface
            public void showButtonA(String data) {
                // Hands the page's product JSON to getJson, which fills prodetailed and posts
                // message 5.
                getJson(data);
            }

            @JavascriptInterface
            public void confirm(final String data, String a) {
                VipShowConfirm(data, a);
            }

            /**
             * js的alert(msg)，提示未登录时跳转到登录界面
             * @param msg
             */
            @JavascriptInterface
            public void alertShowMsg(String msg) {
                System.out.println("=====================>show" + msg);
                // Only a message containing this exact not-logged-in text opens LoginUI, blanks
                // the saved username and password under "STSHD", and closes the screen; any other
                // message is only printed.
                if (msg.contains("用戶未登陸！")) {
                    startActivity(new Intent(NearShopWebUI.this,LoginUI.class));
                    Util.setStringData(NearShopWebUI.this, "STSHD", "username", "");
                    Util.setStringData(NearShopWebUI.this, "STSHD", "password", "");
                    finish();
                }
            }

            /**
             * 把登录凭据传到h5
             * @param callback  h5传过来的回调函数名
             */
            @JavascriptInterface
            public void alogin(final String callback) {
                // Reading the WebView and calling loadUrl must happen on the main thread, so the
                // whole body is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // With token login, the callback name must be a dotted identifier such as
                // "page.done"; a null or any other value is ignored. The ticket is JSON-quoted, so
                // ticket abc becomes javascript:page.done("abc").
                if (application.isTkenlogin()) {
                    if (callback == null || !callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
                        return;
                    }
                    wv_paypal.loadUrl("javascript:" + callback + "("
                            + org.json.JSONObject.quote(String.valueOf(application.getUserTicket())) + ")");
                } else if (isTrustedPage()) {

                    String id = Util.getDataOut(NearShopWebUI.this, "id");
                    String pwd = Util.getDataOut(NearShopWebUI.this, "pwd");
                    wv_paypal.loadUrl("javascript:aulogin('" + id + "','"
                            + pwd + "')");
                }
                    }
                });
            }

            /**
             * 判断该商品是否可以被加入购物车
             * @param isenable  商品是否可以点击 参数true/fasle，false加入购物车按钮灰色。
             */
            @JavascriptInterface
            public void isAddCartEnable(String isenable) {
                Log.i("------------","-------------"+isenable);
                // A value that converts to false posts message 1. A true value never re-enables
                // the button.
                boolean enable=StringUtils.toBoolean(isenable);
                if(!enable){
                    Message msg=changeCartEnableHandler.obtainMessage();
                    msg.what=1;
                    changeCartEnableHandler.sendMessage(msg);
                }
            }


            /**
             * 判断该商品是否可以被加入购物车，并返回规格值
             * @param isenable  商品是否可以点击 参数true/fasle，false加入购物车按钮灰色。
             * @param packings:返回json串格式变成实体类格式来取值。其中必有id值。
             * @param imgurl：添加商品小图片
             */
            @JavascriptInterface
            public void cshdata(String isenable,String packings,String imgurl){
                // Greys out the add-to-cart button the same way isAddCartEnable does, and also
                // keeps the flag for initPopwindow.
                boolean enable=StringUtils.toBoolean(isenable);
                if(!enable){
                    Message msg=changeCartEnableHandler.obtainMessage();
                    msg.what=1;
                    changeCartEnableHandler.sendMessage(msg);
                }
                isaddcartEnable = enable;
                // packid ends up as the id of the last packing whose ispackage is true. If none is
                // flagged, packid keeps its earlier value.
                packingList= com.alibaba.fastjson.JSON.parseArray(packings,PackingBean.class);
                for(int i=0;i<packingList.size();i++){
                    if(packingList.get(i).getIspackage()){
                        packid=packingList.get(i).getId();
                    }
                }
                choosePackingImgurl=imgurl;
            }

            /**
             * 隐藏底部栏
             */
            @JavascriptInterface
            public void isButtomHide(){
                // Message 2 hides the bottom bar on the main thread.
                Message msg=changeCartEnableHandler.obtainMessage();
                msg.what=2;
                changeCartEnableHandler.sendMessage(msg);
            }

            /**
             * 登录失效
             */
            @JavascriptInterface
            public void pushlogin() {
                // Same logout steps as the not-logged-in alert, done without any check.
                startActivity(new Intent(NearShopWebUI.this, LoginUI.class));
                Util.setStringData(NearShopWebUI.this, "STSHD", "username", "");
                Util.setStringData(NearShopWebUI.this, "STSHD", "password", "");
                finish();
            }

            /**
             * 改变当前界面上的TitleBar的文字内容
             * @param title
             */
            @JavascriptInterface
            public void changeNavTitle(String title) {
                // The title travels in a bundle under "title" to handler case 3.
                Message msg=changeCartEnableHandler.obtainMessage();
                Bundle bundle=new Bundle();
                bundle.putString("title",title);
                msg.setData(bundle);
                msg.what=3;
                changeCartEnableHandler.sendMessage(msg);
            }

            /**
             * 积分商品详情立即兑换按钮
             * 参数为json字符串
             * @param data
             */
            @JavascriptInterface
            public void showJifenJieSAA(String data) {
                // ConfirmationOfOrders receives the page's raw JSON under "data".
                Intent intent = new Intent(NearShopWebUI.this,
                        ConfirmationOfOrders.class);
                intent.putExtra("data", data);
                startActivity(intent);

            }

            @JavascriptInterface
            public void fnexiang(String a, String b, String c) {
            }

            /**
             * 参数偏好设置按钮
             */
            @JavascriptInterface
            public void preferences() {
               // Message 6 opens the packing popup on the main thread.
               Message msg=changeCartEnableHandler.obtainMessage();
                msg.what=6;
                changeCartEnableHandler.sendMessage(msg);
            }
        }, "Android");

        // Shows the cart badge only when the application already holds a count string.
        if (!TextUtils.isEmpty(application.getCounts())) {
            h5_car_allcounts.setVisibility(View.VISIBLE);
            h5_car_allcounts.setText(application.getCounts() + "");
        }
        // Both popups are anchored on the WebView.
        avatarPopUtils = new AvatarPopUtils(wv_paypal, this,
                R.layout.shopcardatainfo);
        packagePopUtils = new PackagePopUtils(wv_paypal, this,
                R.layout.shopcarspdata, new ArrayList<GoodPackageBean>());

        // Registers this activity so the package adapter reports the chosen package to
        // adpackagecallback.
        packagePopUtils.setCallBack(NearShopWebUI.this);
        mEdtNums = packagePopUtils.getEdtNums();
        // mTextWatcher clamps every edit of the count field, including the +/- buttons below.
        mEdtNums.addTextChangedListener(mTextWatcher);
        packagePopUtils.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every button in the package popup, including + and -, needs a chosen combination
                // first.
                if (gpBean == null) {
                    makeText("请选择组合套餐");
                    return;
                }
                switch (v.getId()) {

                    case R.id.tv_shopcars_immediately:
                        // With no stored token the user is sent to log in, the saved credentials
                        // are blanked and the screen closes.
                        if (TextUtils.isEmpty(Util.getDataOut(NearShopWebUI.this, "token"))) {
                            startActivity(new Intent(NearShopWebUI.this, LoginUI.class));
                            Util.setStringData(NearShopWebUI.this, "STSHD", "username", "");
                            Util.setStringData(NearShopWebUI.this, "STSHD", "password", "");
                            finish();
                        } else {
                            // CombinationUI gets the chosen package as JSON, the full package
                            // list, the shop id and name from shopinfo, and the count text.
                            Intent intent=new Intent(NearShopWebUI.this,CombinationUI.class);
                            intent.putExtra("packs",JSON.toJSONString(gpBean));
                            mGoodPackageBeanArrayList = (ArrayList<GoodPackageBean>) list;
                            intent.putExtra("packages",mGoodPackageBeanArrayList);
                            intent.putExtra("spuid",prodetailed.getShopinfo().getId());
                            intent.putExtra("name",prodetailed.getShopinfo().getName());
                            String count=packagePopUtils.getEdtNums().getText().toString();
                            intent.putExtra("count",count);
                            startActivity(intent);
                        }
                        break;
                    //点击tv增加数量，则更新edittext的值
                    case R.id.tv_num_add:
                        // The new text passes through mTextWatcher, which caps it at gpBean's
                        // count. Example: count "3" and field "3", so + gives 4 and the watcher
                        // resets it to "3".
                        int num = Integer.parseInt(mEdtNums.getText().toString()) + 1;
                        mEdtNums.setText(String.valueOf(num));
                        break;

                    //点击tv减少数量，则更新edittext的值
                    case R.id.tv_num_del:
                        // The watcher turns any value of 1 or less into 1 with a toast. Example: 2
                        // minus 1 gives 1, which also triggers the "不能小于1" toast because that
                        // check is <= 1.
                        int num_del = Integer.parseInt(mEdtNums.getText().toString()) - 1;
                        mEdtNums.setText(String.valueOf(num_del));
                        break;
                }
            }
        });
    }

    /**
     * Add-to-cart bar button: with no token it runs the login flow, otherwise it opens the packing
     * popup; any exception is only printed.
     */
    @OnClick(R.id.h5_addcart)
    private void onAddcartClick(View view) {

        try {
            if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {
                startActivity(new Intent(this, LoginUI.class));
                Util.setStringData(NearShopWebUI.this, "STSHD", "username", "");
                Util.setStringData(NearShopWebUI.this, "STSHD", "password", "");
                finish();
            } else {
                initPopwindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares the host of the page now shown with the host of the configured R.string.host,
     * ignoring case. It returns false when either host is null or they differ.
     */
    private boolean isTrustedPage() {
        String page = wv_paypal.getUrl();
        String host = Uri.parse(getString(R.string.host)).getHost();
        return page != null && host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }

    /**
     * 打印结果
     *
     * @param res
     */
    private void ShowAlert(final String res) {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("res===================" + res);
            }
        });


    }

    private void VipShowConfirm(final String data, final String a) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes on a GroupDetails page, that page is reloaded. The token is
        // added with "&" when a user bean exists, so the URL is expected to carry a query already.
        // The reload is not pushed onto urlList.
        if(url.indexOf("GroupDetails")!= -1){
            if(application.getUserBean()==null){
                wv_paypal.loadUrl(url);
            }else{
                wv_paypal.loadUrl(url+"&token="+Util.getDataOut(this, "token"));
            }
        }
    }

    /**
     * 店铺二维码
     *
     * @param shopId
     * @param shopName
     */
    private void show2DCode(String shopId, String shopName) {
        // A new popup is built on every call.
        shopInfoPopUtils = new ShopInfoPopUtils(wv_paypal, this, R.layout.shopmaininfopop);
        shopInfoPopUtils.setTitle(shopName);
        // The QR text is a fixed shop page address with the shop id appended.
        StringBuilder sb = new StringBuilder("http://shop.example/jk/ShopMain_a.html?id=");
        sb.append(shopId);
        String str = sb.toString();

        Bitmap bitmap;
        try {
            bitmap = Create2DCode(str);
            shopInfoPopUtils.setBitmap(bitmap);
            shopInfoPopUtils.showAtLocation();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 快速生成二维码的方法
     *
     * @param str 二维码上的文字
     * @return
     */
    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300);
        // The matrix is requested at 300x300, and its real size is read back for the pixel array.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Set modules become opaque black (0xff000000). All other pixels stay 0, which is fully
        // transparent in ARGB_8888, not white. Example: a set module at x=5, y=2 is stored at
        // index 2*300+5 = 605.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, so each matrix row maps to one bitmap row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {

            // Returns when no upload request is pending.
            if (null == mUploadMessage)
                return;
            // null is delivered when the chooser was cancelled or returned no intent. The callback
            // is then cleared, so each pending upload gets one value.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            mUploadMessage.onReceiveValue(result);

            mUploadMessage = null;

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener handler_tr = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    return true;
                }


                return false;
            }
        };
        // Only long presses on an image or an image link add the menu item. The image URL from the
        // hit result is kept in imgurl for SaveImage.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result)
                return;
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {// 判断被点击的类型为图片

                imgurl = result.getExtra();
                menu.setHeaderTitle("提示");
                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler_tr);

            }
        }

    }

    /**
     * 保存图片
     */
    private class SaveImage extends AsyncTask<String, Void, String> {


        /**
         * Downloads imgurl into DCIM/newdai under external storage as <current millis>.png and
         * returns the file path. Any exception, including a non-200 reply, becomes a "保存失败！"
         * message and sets failed.
         */
        @Override
        protected String doInBackground(String... params) {

            String result;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;

            try {
                String sdCard = Environment.getExternalStorageDirectory()
                        .toString();
                File file = new File(sdCard + "/DCIM/newdai");
                if (!file.exists())
                    file.mkdirs();
                String fileName = sdCard + "/DCIM/newdai/"
                        + new Date().getTime() + ".png";

                file = new File(fileName);

                URL url = new URL(imgurl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Connect timeout of 20 * 1000 = 20,000 ms.
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                } else {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }

                byte[] buffer = new byte[4096];

                int len = 0;

                fos = new FileOutputStream(file);

                // Copies the body in 4096-byte chunks until read returns -1.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Closed here so a write error is caught before the path is returned; the finally
                // block closes again quietly.
                fos.close();

                result = file.getAbsolutePath();
            } catch (Exception e) { // Report to the UI thread
                // onPostExecute reads this flag to tell the error text apart from a file path.
                failed = true;
                result = "保存失败！" + e.getLocalizedMessage();
            } finally {
                closeQuietly(fos);
                closeQuietly(inputStream);
                if (conn != null) conn.disconnect();
            }

            return result; // Return to onPostExecute
        }

        private boolean failed;

        private void closeQuietly(Closeable c) {
            if (c == null) return;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failure shows its message. Success shows nothing and only asks the media scanner
            // to index the new file.
            if (failed) {
                makeText(result);
                return;
            }


            // 通知图库更新
            MediaScannerConnection.scanFile(NearShopWebUI.this,
                    new String[]{result}, null, null);

        }

    }

    /**
     * These openFileChooser overloads do not override WebChromeClient methods; older WebView
     * versions call them by signature. Each one stores the callback and opens a GET_CONTENT
     * chooser limited to images whatever acceptType says, and onActivityResult delivers the
     * result.
     */
    protected class myWebChromeClient extends WebChromeClient {


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            NearShopWebUI.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    NearShopWebUI.FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            NearShopWebUI.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {

            openFileChooser(uploadMsg, acceptType);
        }
    }


    private class HelloWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every followed link switches the layout to single column.
            wv_paypal.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // tel: opens the dialer with the number filled in, and sms: opens a viewer intent.
            // Neither URL is loaded or pushed.
            if (url.indexOf("tel:") == 0) {
                // 打开拨号界面，由用户确认拨打
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.indexOf("sms:") == 0) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } else {
                // Any other URL resets the quantity, sets the title and bars by keyword, loads in
                // this view and is pushed onto urlList. Returning true stops the WebView from also
                // loading it on its own.
                AvatarPopUtils.count = 1;
                if (url.indexOf("ShopMain") != -1) {
                    setTitle("店铺详情");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                    shop_search.setVisibility(View.VISIBLE);
                } else if (url.indexOf("ProductDetails") != -1) {
                    setTitle("商品详情");
                    shop_search.setVisibility(View.GONE);
                    ll_title.setVisibility(View.VISIBLE);
                    shop_search.setVisibility(View.GONE);
                } else if (url.indexOf("Buying_activity") != -1) {
                    setTitle("抢购活动");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                } else if (url.indexOf("PointsGood") != -1) {
                    setTitle("积分商品详情");
                    iv_right.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                }
                view.loadUrl(url);
                urlList.add(url);
            }

            return true;
        }

        // 证书验证失败时不再加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            // Any certificate error cancels the load.
            handler.cancel();
        }
    }

    @OnClick(R.id.shop_search)
    private void search(View view) {
        Intent intent = new Intent(this, SearchUI.class);
        // Opens the search screen in goods mode.
        intent.putExtra("type", "goods");
        startActivity(intent);
    }

    /**
     * 关注
     *
     * @param view
     */
    @OnClick(R.id.h5_follow)
    private void follow(View view) {
        // With no token the user is sent to log in, and the box is unchecked before returning.
        if (TextUtils.isEmpty(Util.getDataOut(NearShopWebUI.this, "token"))) {
            startActivity(new Intent(NearShopWebUI.this, LoginUI.class));
            Util.setStringData(NearShopWebUI.this, "STSHD", "username", "");
            Util.setStringData(NearShopWebUI.this, "STSHD", "password", "");
            finish();
            h5_follow.setChecked(false);
            return;
        }
        if (prodetailed == null) {
            return;
        }
        // The selected state mirrors the server's favourites flag. The checked state, already
        // toggled by this click, decides the action: unchecked removes the favourite, checked adds
        // it.
        if (prodetailed.isIsfavorites()) {
            h5_follow.setSelected(true);
        } else {
            h5_follow.setSelected(false);
        }
        if (!h5_follow.isChecked()) {
            delCollectSpu();
            return;
        }
        collectSpu();
    }

    private void delCollectSpu() {
        if (prodetailed == null) {
            h5_follow.setChecked(false);
            return;
        }
        RequestParams params = new RequestParams();
        // Sends the product id as sid, with ch "1" and the token, to host plus the cancellove
        // path.
        params.addBodyParameter("sid", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.cancellove));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only code "0" shows the server's desc; the checkbox keeps its new state whatever
                // the reply.
                if (baseBean.getCode().equals("0")) {
                    makeText(baseBean.getDesc());
                }
            }

            @Override
            public void onFailure(String result) {
                makeText("网络断开！");
            }
        });
    }

    private void collectSpu() {
        if (prodetailed == null) {
            h5_follow.setChecked(false);
            return;
        }
        RequestParams params = new RequestParams();
        // Same parameters as delCollectSpu, sent to host plus the love path.
        params.addBodyParameter("sid", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.love));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode().equals("0")) {
                    makeText(baseBean.getDesc());
                }
            }

            @Override
            public void onFailure(String result) {
                makeText("网络断开！");
            }
        });
    }

    @OnClick(R.id.h5_shop)
    private void shop(View view) {
        if (prodetailed == null) {
            return;
        }
        Intent intent = new Intent(NearShopWebUI.this, ShopDetail.class);
        // Opens ShopDetail for the product's shop.
        intent.putExtra("shop_id", String.valueOf(prodetailed.getShopid()));
        startActivity(intent);
    }

    /**
     * Quantity of the last add; the cart badge uses it and it starts at 1.
     */
    private int counts = 1;

    private void addCart() {
        if (prodetailed == null) {
            return;
        }
        // A product stock of 0 blocks any add, whatever packing is selected.
        if (prodetailed.getStock() == 0) {
            Toast.makeText(NearShopWebUI.this, "商品库存不足，无法加入进货单", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // With no token the item goes into the application's local cart: a JSON array of shop
        // groups, each holding a list of items.
        if (TextUtils.isEmpty(Util.getDataOut(NearShopWebUI.this, "token"))) {
            // 未登录时存入本地进货单
            String prolist = application.getProlist();
            List<LocalstoreBean> lb = new ArrayList<LocalstoreBean>();
            if (!TextUtils.isEmpty(prolist)) {
                lb = JSONArray.parseArray(prolist, LocalstoreBean.class);
            }
            boolean flag = false;
            // For each group with the product's shop id, the quantity is added to an existing item
            // with the same id, or else a new item is appended. Example: item 7 holding procount 2
            // plus count 3 becomes 5.
            for (int i = 0; i < lb.size(); i++) {
                if (lb.get(i).getShopid() == prodetailed.getShopid()) {
                    boolean has = false;
                    for (int k = 0; k < lb.get(i).getList().size(); k++) {
                        if (lb.get(i).getList().get(k).getId() == prodetailed
                                .getId()) {
                            has = true;
                            lb.get(i).getList().get(k).setProcount(
                                    lb.get(i).getList().get(k).getProcount() + AvatarPopUtils.count);
                        }
                    }
                    if (!has) {
                        LocalShop s = new LocalShop();
                        s.setId(prodetailed.getId());
                        s.setImgs(prodetailed.getImgs().size() == 0 ? ""
                                : prodetailed.getImgs().get(0));
                        s.setProcount(AvatarPopUtils.count);
                        s.setSid(prodetailed.getId() + "");
                        s.setPrice(prodetailed.getPrice());
                        s.setTitle(prodetailed.getTitle());
                        s.setType(prodetailed.getType());
                        lb.get(i).getList().add(s);
                    }
                    flag = true;
                }
            }
            // When no group matched, a new group named after the shop is created with this one
            // item; unlike the append path, no image is set here.
            if (!flag) {
                List<LocalShop> list = new ArrayList<>();
                LocalstoreBean ss = new LocalstoreBean();
                ss.setDpName(prodetailed.getShopinfo().getName());
                ss.setShopid(prodetailed.getShopid());
                LocalShop stu = new LocalShop();
                stu.setId(prodetailed.getId());
                stu.setProcount(AvatarPopUtils.count);
                stu.setSid(prodetailed.getId() + "");
                stu.setPrice(prodetailed.getPrice());
                stu.setTitle(prodetailed.getTitle());
                stu.setType(prodetailed.getType());
                list.add(stu);
                ss.setList(list);
                lb.add(ss);
            }

            if (lb.size() == 0) {
                List<LocalShop> list = new ArrayList<>();
                LocalstoreBean ss = new LocalstoreBean();
                ss.setDpName(prodetailed.getTitle());
                ss.setShopid(prodetailed.getShopid());
                LocalShop stu = new LocalShop();
                stu.setId(prodetailed.getId());
                stu.setProcount(counts);
                stu.setSid(prodetailed.getId() + "");
                stu.setPrice(prodetailed.getPrice());
                stu.setTitle(prodetailed.getTitle());
                stu.setType(prodetailed.getType());
                list.add(stu);
                ss.setList(list);
                lb.add(ss);
            }

            String json = com.alibaba.fastjson.JSON.toJSONString(lb);
            application.setProlist(json);
            makeText("加入进货单成功");
            // The badge text is the stored count plus this quantity. Example: "4" plus 3 stores
            // "7".
            counts = AvatarPopUtils.count;
            if (!TextUtils.isEmpty(application.getCounts())) {
                int j = Integer.parseInt(application.getCounts()) + counts;
                application.setCounts(j + "");

            } else {
                application.setCounts("" + counts);
            }
            h5_car_allcounts.setVisibility(View.VISIBLE);
            h5_car_allcounts.setText(application.getCounts() + "");
            return;
        }

        if (prodetailed == null) {
            return;
        }

        RequestParams params = new RequestParams();
        // Server path: the shop id goes as sid and the product id as proid.
        params.addBodyParameter("sid", String.valueOf(prodetailed.getShopid()));
        params.addBodyParameter("proid", String.valueOf(prodetailed.getId()));

        // A selected spike packing (skiid > 0) sends its spikeid with type 3; otherwise the
        // product's own type is sent.
        if(avatarPopUtils.mPackingBean.getSkiid() > 0){
            params.addBodyParameter("spikeid", String.valueOf(avatarPopUtils.mPackingBean.getSkiid()));
            params.addBodyParameter("type", String.valueOf(3));
        }else {
            params.addBodyParameter("type", String.valueOf(prodetailed.getType()));
        }

        params.addBodyParameter("procount", String.valueOf(AvatarPopUtils.count));
        // prounit is the id of the packing selected in the popup.
        params.addBodyParameter("prounit", String.valueOf(avatarPopUtils.mPackingBean.getId()));

        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.addcart));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The badge is increased on any successful reply, without checking its code.
                    counts = AvatarPopUtils.count;

                    if (!TextUtils.isEmpty(application.getCounts())) {
                        int j = Integer.parseInt(application.getCounts()) + counts;
                        application.setCounts(j + "");
                    } else {
                        application.setCounts(counts + "");
                    }
                    h5_car_allcounts.setVisibility(View.VISIBLE);
                    h5_car_allcounts.setText(application.getCounts() + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/NearShopWebUI/addCart/onSuccess");
                }
            }

            @Override
            public void onFailure(String result) {
                // A failure text containing "用户未登录" starts autologin, which calls addCart again
                // after a successful login.
                if (result.indexOf("用户未登录") != -1) {
                    autologin();
                }
            }
        });
    }

    /**
     * 进货单
     *
     * @param view
     */
    @OnClick(R.id.h5_cart)
    private void cart(View view) {
        Intent intent = new Intent(NearShopWebUI.this, TabUI.class);
        // Opens TabUI on tab type 3 and closes this screen.
        intent.putExtra("type", 3);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.h5_orderlist)
    private void getorderlist(View view) {
        try {
            Intent intent = new Intent(NearShopWebUI.this,
                    OrderList.class);
            intent.putExtra("type", "");
            // Uses the selected packing's skucode, or else the product's first packing's; any
            // exception, such as a null product, is only printed.
            if (avatarPopUtils.mPackingBean != null) {
                intent.putExtra("skucode", avatarPopUtils.mPackingBean.getSkucode());
            } else {
                intent.putExtra("skucode",

                        prodetailed.getPackings()
                                .get(0).getSkucode()
                );
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPackage(){
        if (prodetailed == null) {
            return;
        }

        RequestParams params = new RequestParams();
        //商品SKU id
        params.addBodyParameter("skuid", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("prounitid", String.valueOf(packid));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.getpackages));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Log.d("getPackage",baseBean.getData());
                try{
                    list=new ArrayList<>();
                    // Empty data only shows a toast and leaves list empty. Otherwise the list is
                    // parsed, gpBean is cleared, and the popup is filled, re-linked to this
                    // activity and shown.
                    if("".equals(baseBean.getData())){
                        makeText("该商品没有组合商品");
                    }else {
                        list = JSONArray.parseArray(baseBean.getData(),GoodPackageBean.class);
                        gpBean=null;
                        packagePopUtils.setPackages(list);
                        packagePopUtils.setCallBack(NearShopWebUI.this);
                        packagePopUtils.showAtLocation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/NearShopWebUI/getPackage/onSuccess");
                }
            }

            @Override
            public void onFailure(String result) {
                makeText("网络断开！");
            }
        });

    }


    /**
     * The page sends an envelope JSON whose data field holds the product JSON, so it is parsed in
     * two steps. prodetailed is cleared first, so a failed parse leaves it null, and message 5 is
     * posted only after a successful parse.
     */
    public void getJson(String data) {
        Log.d("getJson",data);
        try {
            prodetailed = null;
            prodetailed = JSONObject.parseObject(JSONObject.parseObject(data.trim(), BaseBean.class).getData(), GetProdetailed.class);
            Message msg=changeCartEnableHandler.obtainMessage();
            msg.what=5;
            changeCartEnableHandler.sendMessage(msg);
        } catch (Exception e) {
            prodetailed = null;
            try {
                // The retry repeats the same parse on the untrimmed string.
                prodetailed = JSONObject.parseObject(JSON.parseObject(data, BaseBean.class).getData(), GetProdetailed.class);
                Message msg=changeCartEnableHandler.obtainMessage();
                msg.what=5;
                changeCartEnableHandler.sendMessage(msg);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            LogHandle.error("ShopCar", "", e, "/NearShopWebUI/getJson");
        }
    }

    private void initPopwindow(){
        if (prodetailed == null) {
            return;
        }
        // Only disables the popup buttons; a true flag does not re-enable buttons that were greyed
        // out earlier.
        if(!isaddcartEnable){
            avatarPopUtils.getAddcart_pop_tv().setEnabled(isaddcartEnable);
            avatarPopUtils.getAddcart_pop_tv().setBackgroundResource(R.color.gray);
            avatarPopUtils.getAddcart_cg_tv().setEnabled(isaddcartEnable);
            avatarPopUtils.getAddcart_cg_tv().setBackgroundResource(R.color.gray);
        }
        avatarPopUtils.setImgurl(choosePackingImgurl);
        // Hands the popup the packings parsed in cshdata.
        avatarPopUtils.setData(this, packingList);
        avatarPopUtils.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.addcart_pop_tv:// 加入进货单，无库存时登记到货通知
                        // When the selected packing has zero stock, the button registers an
                        // arrival notice for the product and packing, shows the reply's desc, and
                        // leaves the popup open.
                        if (avatarPopUtils.mPackingBean.getStock() == 0) {
                            String url = getResources().getString(R.string.host).concat(
                                    "/api/app/pro/arrivalnote");
                            RequestParams params = new RequestParams();
                            HttpUtils ht=new HttpUtils();
                            params.addBodyParameter("skuid", String.valueOf(prodetailed.getId()));
                            params.addBodyParameter("unitid", String.valueOf(avatarPopUtils.mPackingBean.getId()));
                            params.addBodyParameter("ch", "1");
                            params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
                            ht.send(HttpRequest.HttpMethod.POST, url, params,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onSuccess(ResponseInfo<String> arg0) {
                                            try{
                                                JSONObject jo=JSON.parseObject(arg0.result);
                                                makeText(jo.getString("desc"));
                                            }catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException arg0, String arg1) {
                                            makeText("网络断开！");
                                        }
                                    });
                            return;
                        }
                        // The popup closes only after Condition passes and addCart has been
                        // called.
                        if (Condition()) {
                            addCart();
                            avatarPopUtils.dismiss();
                        } else {
                            return;
                        }
                        break;
                    case R.id.addcart_cg_tv:// 加入常购商品
                        // Frequent-purchase add: same checks, then addCgCart, then the popup
                        // closes.
                        if (Condition()) {
                            addCgCart();
                            avatarPopUtils.dismiss();
                        }
                        break;
                }
            }
        });
        avatarPopUtils.showAtLocation();
    }

    private void addCgCart() {

        // Posts the product id, quantity, token and selected packing id. Only code "0" shows a
        // message, and failures are silent.
        String url = getResources().getString(R.string.host).concat(
                "/api/app/sl/add");

        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("proid", String.valueOf(prodetailed.getId()));
        params.addBodyParameter("count", String.valueOf(AvatarPopUtils.count));
        params.addBodyParameter("token", Util.getDataOut(NearShopWebUI.this, "token"));
        params.addBodyParameter("prounit", String.valueOf(avatarPopUtils.mPackingBean.getId()));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode().equals("0")) {
                    makeText(baseBean.getDesc());
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });

    }

    /**
     * Checks the shared quantity in this order: stock, the activity-type-6 limit when maxcount >
     * 0, the minimum order limitcount, then any nonzero maxcount. Example: stock 10, limitcount 2,
     * maxcount 5; a count of 6 fails the max check and a count of 1 fails the minimum.
     */
    public boolean Condition() {

        if (avatarPopUtils.mPackingBean.getStock() < AvatarPopUtils.count) {
            Toast.makeText(NearShopWebUI.this, "购买数量不能大于库存", Toast.LENGTH_SHORT)
                    .show();

            return false;

        } else if ((avatarPopUtils.mPackingBean.getActtype()==6) && avatarPopUtils.mPackingBean.getMaxcount() < AvatarPopUtils.count
                && (avatarPopUtils.mPackingBean.getMaxcount() > 0)) {
            Toast.makeText(NearShopWebUI.this, "活动商品不能大于限购数量",
                    Toast.LENGTH_SHORT).show();
            return false;

        } else if (avatarPopUtils.mPackingBean.getLimitcount() > AvatarPopUtils.count) {
            Toast.makeText(NearShopWebUI.this, "购买数量不能小于起订量",
                    Toast.LENGTH_SHORT).show();
            return false;

        } else if (avatarPopUtils.mPackingBean.getMaxcount() != 0
                && avatarPopUtils.mPackingBean.getMaxcount() < AvatarPopUtils.count) {
            Toast.makeText(NearShopWebUI.this, "购买数量不能大于限购数量",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Reads the saved account from "userinfo" and logs in again only when userstate is "login".
     */
    public void autologin() {
        sp = getSharedPreferences("userinfo", 0);
        String username = sp.getString("username", "");// 保存的账号
        String password = sp.getString("password", "");// 保存的密码
        String userstate = sp.getString("userstate", "");
        if (userstate.equals("login")) {// 用户曾经登录过
            loginOnclick(username, password);
        }
    }

    /**
     * Posts name, pwd, ch 1 and code 1 to host plus the store_login path through the shared
     * MyApplication.hp. Reply code 0 stores the token and isLog "1", then retries addCart; any
     * other code shows desc. Only JSON syntax errors are caught.
     */
    private void loginOnclick(final String name, final String pwd) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("name", name);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("code", String.valueOf(1));

        final String urls = getResources().getString(R.string.host).concat(
                getString(R.string.store_login));

        MyApplication.hp.send(HttpRequest.HttpMethod.POST, urls, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {

                            Gson gson=new Gson();
                            LoginInfoBean bb = gson.fromJson(arg0.result.toString(), LoginInfoBean.class);
                            String token = bb.getToken();

                            if (bb.getCode()==0) {


                                Util.saveDataInto(NearShopWebUI.this, "token",
                                        token);
                                Util.saveDataInto(NearShopWebUI.this, "isLog", "1");

                                addCart();
                            } else {
                                Toast.makeText(NearShopWebUI.this, bb.getDesc(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogHandle.error("ShopCar", "", e, "/NearShopWebUI/loginOnclick/onSuccess");
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        makeText("网络断开！");
                    }
                });
    }

    /**
     * Called when a packing is chosen in the avatar popup. Message 4 pushes it to the page on the
     * main thread, after any spike time adjustment.
     */
    @Override
    public void callback(PackingBean bean) {

        Message msg = new Message();
        msg.what=4;
        Bundle bundle=new Bundle();
        bundle.putString("bean", JSON.toJSONString(bean));
        msg.setData(bundle);
        changeCartEnableHandler.sendMessage(msg);
    }

    //包装类点击事件的回调
    @Override
    public void adpackagecallback(GoodPackageBean bean) {
        // Remembers the combination tapped in the package popup.
        gpBean = bean;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // The listener is removed around each setText so its own change does not call it again.
        // Rules in order: no combination resets to "1", empty text is allowed, 1 or less becomes
        // "1", and more than gpBean's count becomes that count (count "5" and typed 8 gives "5").
        @Override
        public void afterTextChanged(Editable s) {
            if (gpBean == null) {
                makeText("请选择组合套餐");
                mEdtNums.removeTextChangedListener(this);
                mEdtNums.setText("1");
                mEdtNums.addTextChangedListener(this);
            } else if (s.length() == 0) {
                return;
            } else if (Integer.parseInt(s.toString()) <= 1) {
                Toast.makeText(NearShopWebUI.this, "购买数量不能小于1",
                        Toast.LENGTH_SHORT).show();
                mEdtNums.removeTextChangedListener(this);
                mEdtNums.setText("1");
                mEdtNums.addTextChangedListener(this);
            } else if (Integer.parseInt(s.toString()) > Integer.parseInt(gpBean.getCount())) {
                Toast.makeText(NearShopWebUI.this, "购买数量不能大于库存",
                        Toast.LENGTH_SHORT).show();
                mEdtNums.removeTextChangedListener(this);
                mEdtNums.setText(gpBean.getCount());
                mEdtNums.addTextChangedListener(this);
            }
        }
    };
}
