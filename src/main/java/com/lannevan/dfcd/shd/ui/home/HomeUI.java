/*
 * Runs the app's home screen: it fills a banner carousel, a news line, a row of theme images and
 * several topic grids, each from its own asynchronous POST to the host. Each response callback
 * builds its own adapter and click listeners, so a refresh replaces the earlier listeners with
 * ones bound to the new data. The carousel pads its ad list with a copy at each end, and the
 * page-change listener and the auto-scroll Handler share currentIndex and imgs to loop across
 * those copies. Pull-down resets page and reruns prepareData, while pull-up fetches only the next
 * page of goods. prepareData depends on setControlBasis having run first, because it redraws the
 * tab adapter that initView creates.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.mutils.views.MyGridView;
import com.lidroid.mutils.views.MyScrollView;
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
import com.lannevan.dfcd.shd.adapter.HomeTabAdapter;
import com.lannevan.dfcd.shd.adapter.Home_Good_Gv_Adapter;
import com.lannevan.dfcd.shd.adapter.Home_New_Gv_Adapter;
import com.lannevan.dfcd.shd.adapter.Home_SXSG_Gv_Adapter;
import com.lannevan.dfcd.shd.adapter.Home_YZSJ_Gv_Adapter;
import com.lannevan.dfcd.shd.adapter.RecyclingPagerAdapter;
import com.lannevan.dfcd.shd.beans.AdsBean;
import com.lannevan.dfcd.shd.beans.HomeNewsBean;
import com.lannevan.dfcd.shd.beans.HomeSXSGBean;
import com.lannevan.dfcd.shd.beans.Home_Pingpai;
import com.lannevan.dfcd.shd.beans.ShoplistBean;
import com.lannevan.dfcd.shd.beans.Street;
import com.lannevan.dfcd.shd.beans.YZSJ_Bean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.WebUI;
import com.lannevan.dfcd.shd.ui.home.search.SearchUI;
import com.lannevan.dfcd.shd.ui.home.sign.SignUI;
import com.lannevan.dfcd.shd.ui.vip.Collection_Activity;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.CaptureActivity;
import com.lannevan.dfcd.shd.utils.core.StringUtils;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.AdsTypeEnum;
import com.lannevan.dfcd.shd.utils.other.Login;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 */
@ContentView(R.layout.home)
public class HomeUI extends BaseUI {
    private int NUM = 4;
    DisplayMetrics dm;
    /**
     * Page number get_Goods sends. It starts at 1, is reset to 1 by pull-down refresh and raised
     * by pull-up, and get_Goods steps it back on failure so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Page size sent only by get_Goods. Every other topic request sends a fixed size of 10.
     */
    private int size = 6;
    @ViewInject(R.id.msv_home)
    private MyScrollView msv_home;
    @ViewInject(R.id.vp_banner)
    private ViewPager viewPager;// 顶部轮播
    @ViewInject(R.id.iv_home_img1)
    private ImageView iv_home_img1;// 轮播中间的图片
    @ViewInject(R.id.iv_home_img2)
    private ImageView iv_home_img2;// 轮播右侧的图片
    @ViewInject(R.id.iv_home_activity_1)
    private ImageView iv_home_activity_1;// 轮播底部的图片
    /**
     * Badge whose text and visibility are set by getMsgCount from the message-count response.
     */
    @ViewInject(R.id.msg_count)
    private TextView msg_count;
    @ViewInject(R.id.rl_home_lft)
    RelativeLayout rl_home_lft;//捡宝
    @ViewInject(R.id.tv_home_scan)
    TextView tv_home_scan;//扫一扫
    @ViewInject(R.id.rl_new)
    RelativeLayout rl_new;//新品
    @ViewInject(R.id.lin_yz)
    LinearLayout lin_yz;//邑众店铺

    // 新品新配置
    @ViewInject(R.id.home_sxsc)
    private RelativeLayout home_sxsc;
    @ViewInject(R.id.mgv_home_sxsc)
    private MyGridView mgv_home_sxsc;//新品新配置
    /**
     * Pager position shared by the page-change listener and the auto-scroll handler. Positions 0
     * and count-1 hold the padding copies, so at rest it settles in 1 to count-2 once any jump
     * onto a copy has been corrected.
     */
    private int currentIndex;// 轮播滚动图片index
    /**
     * One indicator per entry of the padded ads list, so dot i matches pager page i. The first and
     * last dots are hidden because those pages are copies.
     */
    private ImageView[] imgs;// 轮播的点点
    @ViewInject(R.id.indicater_container)
    LinearLayout indicater_container;// 轮播下面的点点容器布局
    /**
     * Items of the first data group in the banner response, padded in getBanner with a copy at
     * each end. MyPagerAdapter receives this same list object.
     */
    private List<AdsBean.DataBean.ListBean> ads;

    /**
     * Set true by displayViewPager and false in onDestroy. The handler advances the carousel and
     * schedules its next tick only while this is true.
     */
    private boolean isRunning = false;// 轮询是否启动
    @ViewInject(R.id.et_search)
    private EditText et_search;
    /*邑众精选*/
    @ViewInject(R.id.mgv_home_near_shop)
    private MyGridView mgv_home_near_shop;
    /*新品速递*/
    @ViewInject(R.id.mgv_home_new)
    private MyGridView mgv_home_new;
    @ViewInject(R.id.mgv_home_tab)
    private MyGridView mgv_home_tab;
    /**
     * Created in initView. prepareData and onActivityResult both call notifyDataSetChanged on it,
     * so both need initView to have run first.
     */
    private HomeTabAdapter homeTabAdapter;
    private int LIEWIDTH;// 每列宽度
    /*优品主题*/
    @ViewInject(R.id.tv_home_street)
    private TextView tv_home_street;
    @ViewInject(R.id.tv_home_new)
    private TextView tv_home_new;
    @ViewInject(R.id.tv_home_good)
    private TextView tv_home_good;
    @ViewInject(R.id.tv_home_near)
    private TextView tv_home_near;
    /*优品主题图片*/
    @ViewInject(R.id.iv_image01)
    private ImageView iv_image01;//商圈
    @ViewInject(R.id.iv_image02)
    private ImageView iv_image02;//新品速递
    @ViewInject(R.id.iv_image03)
    private ImageView iv_image03;//龙商俊彦
    @ViewInject(R.id.iv_image04)
    private ImageView iv_image04;//乡约/周边
    @ViewInject(R.id.iv_image05)
    private ImageView iv_image05;//游龙商
    @ViewInject(R.id.iv_image06)
    private ImageView iv_image06;//研龙商
    /**
     * Written by the get_PingPai loop with each item position. onClickListenerImg receives its own
     * final copy as a parameter, so later writes here do not change what a bound listener opens.
     */
    private int index;
    private int postion;
    private List<Street> street;
    private List<ShoplistBean> shoplistBeans;
    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /* 时尚新鲜 */
    @ViewInject(R.id.tv_sxsc)
    private TextView tv_sxsc;
    @ViewInject(R.id.tv_sxsc_gd)
    TextView tv_sxsc_gd;
    @ViewInject(R.id.mgv_home_goods)
    private MyGridView mgv_home_good;
    /*粮油副食*/
    @ViewInject(R.id.tv_lyfs)
    private TextView tv_lyfs;
    @ViewInject(R.id.mgv_home_lyfs)
    private MyGridView mgv_home_lyfs;
    @ViewInject(R.id.tv_lyfs_gd)
    TextView tv_lyfs_gd;
    @ViewInject(R.id.home_lyfs)
    private RelativeLayout home_lyfs;
    /*竭诚邀龙*/
    @ViewInject(R.id.tv_jsyl)
    private TextView tv_jsyl;
    @ViewInject(R.id.mgv_home_jsyl)
    private MyGridView mgv_home_jsyl;
    @ViewInject(R.id.tv_jsyl_gd)
    TextView tv_jsyl_gd;
    @ViewInject(R.id.home_jsyl)
    private RelativeLayout home_jsyl;
    /*个人锦旗*/
    @ViewInject(R.id.tv_ghjj)
    private TextView tv_ghjj;
    @ViewInject(R.id.mgv_home_ghjj)
    private MyGridView mgv_home_ghjj;
    @ViewInject(R.id.tv_ghjj_gd)
    TextView tv_ghjj_gd;
    @ViewInject(R.id.home_ghjj)
    private RelativeLayout home_ghjj;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;//分类
    /**
     * Id of the first topic in the get_New response, stored as a string. The rl_new listener
     * installed in that same callback reads it at click time and passes it as the ids extra.
     */
    private String newid;//最新id

    @ViewInject(R.id.iv_home_to_top)
    private ImageView iv_home_to_top;
    /**
     * Read once in setControlBasis, and only shownews sends this cached copy. The other requests
     * and the login checks read the stored token fresh each time, so they see a login made after
     * start-up.
     */
    String token;
    @ViewInject(R.id.home_middle_1_news1)
    TextView home_middle_1_news1;//轮播下面新闻标题:
    @ViewInject(R.id.home_middle_news_ll)
    RelativeLayout home_middle_news_ll;//轮播下面新闻详情页的容器
    List<Home_Pingpai.DataBean.ListBean> plist;
    /**
     * Passed as the type extra when the search box is tapped. It starts as goods and the type
     * popup switches it between goods and shop.
     */
    private String item_type = "goods";
    /**
     * Built on page 1 of get_Goods around mList. Later pages only append to mList and notify this
     * adapter.
     */
    private Home_Good_Gv_Adapter mGoodsadapter;
    /**
     * Backing list of the goods adapter. Later pages are appended to it in place, and the grid's
     * click listener indexes it at click time, so items from every loaded page are reachable.
     */
    private List<HomeSXSGBean.DataBean.ListBean> mList;

    @Override
    protected void back() {
        exit();
    }

    /**
     * Registers this activity with the application's activity list and with EventBus, caches the
     * token, wires the tab grid and then configures pull-to-refresh.
     */
    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // Lets refresh receive posts with the tag "refresh". It is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        setTitle("首页");
        backGone();
        token = Util.getDataOut(this, "token");
        initView();
        initPtrClassicFrameLayout();
    }

    /**
     * Fires every home request at once. Each one is asynchronous, so the sections fill in whatever
     * order the responses arrive. Pull-down refresh calls this again after resetting page, which
     * rebuilds the adapters and listeners and restarts the carousel timer.
     */
    @Override
    protected void prepareData() {
        Login.checkLogin(this);
        getMsgCount();//消息数量
        getBanner(); // 轮播图获取的信息
        get_YZSJ();// 精选邑众
        get_New();// 新品-M
        get_SXSG();//时尚数码
        get_LYFS();// 粮油副食
        get_JSYL();// 竭诚邀龙
        get_GRJJ();// 个人锦旗
        get_Goods();// 新鲜好物
        get_PingPai();// 品牌会议
        shownews(); //轮播中新闻接口
        // Redraws the tab grid straight away. None of the requests above supply its content.
        homeTabAdapter.notifyDataSetChanged();
    }

    /**
     * 已登录时刷新消息数量
     */
    @Subscriber(tag = "refresh")
    public void refresh(int num) {
        // Without a stored token no request is made, so the badge keeps whatever state it already
        // shows.
        if (TextUtils.isEmpty(Util.getDataOut(this, "token")))
            return;
        getMsgCount();
    }

    /**
     * 获取消息数量
     */
    private void getMsgCount() {
        // Posts the stored token with fixed ch and recetype values. When code is "0", a data value
        // other than "0" is shown in the badge (for example "3" shows 3), and "0" hides the badge.
        // Any other code, a JSON error or a failed request leaves the badge as it was.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("recetype", "0");
        String url = getResources().getString(R.string.host)+ getString(R.string.getMessageCount);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                System.out.println("------count---------" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0")) {
                        if (!object.getString("data").equals("0")) {
                            msg_count.setVisibility(View.VISIBLE);
                            msg_count.setText(object.getString("data"));
                        } else {
                            msg_count.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/getMsgCount/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Maps each position in the tab grid to a screen. Positions 0, 1, 2, 4 and 5 need a stored
     * token, and positions 3, 6 and 7 open without a check. Position 0 is started for a result
     * with request code 1, which onActivityResult uses to redraw this grid.
     */
    private void initView() {
        // GridView Top
        homeTabAdapter = new HomeTabAdapter();
        mgv_home_tab.setAdapter(homeTabAdapter);
        mgv_home_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:// 优惠
                        // Without a token the same guard is used throughout this screen: it opens
                        // LoginUI, blanks the saved username and password under STSHD and finishes
                        // this activity. The home screen is therefore gone when the user leaves
                        // LoginUI.
                        if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                            startActivity(new Intent(HomeUI.this, LoginUI.class));
                            Util.setStringData(HomeUI.this, "STSHD", "username", "");
                            Util.setStringData(HomeUI.this, "STSHD", "password", "");
                            finish();
                            return;
                        }
                        startActivityForResult(new Intent(HomeUI.this,
                                GetYouhuiUI.class), 1);
                        break;
                    case 1:// 签到获取积分
                        if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                            startActivity(new Intent(HomeUI.this, LoginUI.class));
                            Util.setStringData(HomeUI.this, "STSHD", "username", "");
                            Util.setStringData(HomeUI.this, "STSHD", "password", "");
                            finish();
                            return;
                        }
                        startActivity(new Intent(HomeUI.this,
                                SignUI.class));
                        break;
                    case 2:// 收藏
                        if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                            startActivity(new Intent(HomeUI.this, LoginUI.class));
                            Util.setStringData(HomeUI.this, "STSHD", "username", "");
                            Util.setStringData(HomeUI.this, "STSHD", "password", "");
                            finish();
                            return;
                        }
                        startActivity(new Intent(HomeUI.this,
                                Collection_Activity.class));
                        break;
                    case 3:// 二维码商品列表
                        // No login check here, unlike the neighbouring cases.
                        startActivity(new Intent(HomeUI.this,
                                Home_SLYP_UI.class));
                        break;
                    case 4:// 每日top
                        if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                            startActivity(new Intent(HomeUI.this, LoginUI.class));
                            Util.setStringData(HomeUI.this, "STSHD", "username", "");
                            Util.setStringData(HomeUI.this, "STSHD", "password", "");
                            finish();
                            return;
                        }
                        startActivity(new Intent(HomeUI.this,
                                Home_TopUI.class));
                        break;
                    case 5:// 转盘
                        if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                            startActivity(new Intent(HomeUI.this, LoginUI.class));
                            Util.setStringData(HomeUI.this, "STSHD", "username", "");
                            Util.setStringData(HomeUI.this, "STSHD", "password", "");
                            finish();
                            return;
                        }
                        startActivity(new Intent(HomeUI.this,
                                LiangfantuanUI.class));
                        break;
                    case 6:// 匹配
                        startActivity(new Intent(HomeUI.this, Home_DGUI.class));
                        break;
                    case 7:// 拼团
                        startActivity(new Intent(HomeUI.this, Home_Ptorder.class));
                        break;
                }
            }
        });
    }

    /**
     * Handles the header and shortcut views listed in the annotation. The message, ranking, lin_yz
     * and lottery entries use the same token guard as the tab grid. Search, scan, rl_home_lft and
     * the type selector do not.
     */
    @OnClick({R.id.et_search, R.id.rl_type, R.id.rl_home_top, R.id.tv_message, R.id.tv_home_scan, R.id.lin_yz, R.id.rl_home_lft, R.id.rl_home_choujiang})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // The search screen receives the current item_type, which is goods unless the type
                // popup has switched it to shop.
                Intent intent = new Intent(HomeUI.this, SearchUI.class);
                intent.putExtra("type",item_type);
                startActivity(intent);
                break;
            case R.id.rl_home_choujiang:  //抽奖
                if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                    startActivity(new Intent(HomeUI.this, LoginUI.class));
                    Util.setStringData(HomeUI.this, "STSHD", "username", "");
                    Util.setStringData(HomeUI.this, "STSHD", "password", "");
                    finish();
                    return;
                }
                // Opens the same screen as tab position 5, behind the same token guard.
                startActivity(new Intent(HomeUI.this, LiangfantuanUI.class));
                break;
            case R.id.tv_message:           //消息
                if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                    startActivity(new Intent(HomeUI.this, LoginUI.class));
                    Util.setStringData(HomeUI.this, "STSHD", "username", "");
                    Util.setStringData(HomeUI.this, "STSHD", "password", "");
                    finish();
                    return;
                }
                startActivity(new Intent(HomeUI.this,
                        com.lannevan.dfcd.shd.ui.vip.Message.class));
                break;
            case R.id.lin_yz:
                if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                    startActivity(new Intent(HomeUI.this, LoginUI.class));
                    Util.setStringData(HomeUI.this, "STSHD", "username", "");
                    Util.setStringData(HomeUI.this, "STSHD", "password", "");
                    finish();
                    return;
                }
                startActivity(new Intent(HomeUI.this, Home_YZSJ_Activity.class));
                break;
            case R.id.rl_home_lft:  //捡宝
                startActivity(new Intent(HomeUI.this, Home_BKZQ_Activity.class));
                break;
            case R.id.rl_home_top:        //排行榜
                if (TextUtils.isEmpty(Util.getDataOut(HomeUI.this, "token"))) {
                    startActivity(new Intent(HomeUI.this, LoginUI.class));
                    Util.setStringData(HomeUI.this, "STSHD", "username", "");
                    Util.setStringData(HomeUI.this, "STSHD", "password", "");
                    finish();
                    return;
                }
                // Opens the same screen as tab position 4.
                startActivity(new Intent(HomeUI.this,
                        Home_TopUI.class));
                break;
            case R.id.tv_home_scan:
                startActivity(new Intent(HomeUI.this, CaptureActivity.class));
                break;
            case R.id.rl_type:

                // A new popup is built on every tap. Choosing an option copies its label into
                // tv_type and sets item_type, which the next search tap passes on.
                View popView= LayoutInflater.from(HomeUI.this).inflate(R.layout.poptype_item,null);
                final PopupWindow pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
                pop.setTouchable(true);
                pop.setFocusable(true);
                // A background drawable is set together with outside-touchable, so that touching
                // outside the popup dismisses it.
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                final TextView tv_sp=(TextView) popView.findViewById(R.id.tv_type_sp);
                final TextView tv_gys=(TextView) popView.findViewById(R.id.tv_type_gys);

                // The popup is anchored below the search box with a small offset, not below the
                // rl_type view that was tapped.
                pop.showAsDropDown(et_search,7,1);
                tv_sp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_type.setText(tv_sp.getText().toString());
                        item_type="goods";
                        pop.dismiss();
                    }
                });
                tv_gys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_type.setText(tv_gys.getText().toString());
                        item_type="shop";
                        pop.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Menu-based form of the type choice. tv_shop selects goods and tv_gys selects shop, and each
     * copies the item title into tv_type. Returning false leaves the menu's own handling of the
     * selection in place.
     */
    private void showPopupMenu(View v){
        PopupMenu popup=new PopupMenu(HomeUI.this,v);
        popup.getMenuInflater().inflate(R.menu.type_menu,popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case  R.id.tv_shop:
                        tv_type.setText(item.getTitle());
                        item_type="goods";
                        break;
                    case R.id.tv_gys:
                        tv_type.setText(item.getTitle());
                        item_type="shop";
                        break;
                }
                return false;
            }
        });
        popup.show();
    };

    /**
     * Asks for an article by the title parameter and sends the cached token field. On code 0 it
     * shows the returned name and makes the news row open WebUI on the host's article page for the
     * returned id. The bean is final so the click reads the same response later.
     */
    private void shownews() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", token);
        params.addBodyParameter("title", "最新消息");
        String url = getResources().getString(R.string.host)+getString(R.string.getartbyname);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.d("shownews",responseInfo.result.toString());
                    String result = responseInfo.result.toString();
                    final HomeNewsBean bean = new Gson().fromJson(result,
                            HomeNewsBean.class);
                    if (bean.getCode() == 0) {
                        home_middle_1_news1.setText(bean.getData().getName());
                        home_middle_news_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HomeUI.this, WebUI.class);
                                // The name query value is already percent-encoded, so it is
                                // appended as it is.
                                intent.putExtra("url", getResources().getString(R.string.host)+"/art/artinfo.html?id="
                                        + bean.getData().getId() + "&name=%E6%9C%80%E6%96%B0%E6%B6%88%E6%81%AF");
                                intent.putExtra("title", bean.getData().getName());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/shownews/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * 获取主题
     */
    private void get_PingPai() {
        // Requests topic type 7. The heading takes the first topic's name, then each topic's items
        // are bound by position to the six theme images: item 0 to iv_image01 through item 5 to
        // iv_image06, with later items skipped. When several topics come back, a later topic
        // rebinds the images for every position it has.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "7");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    System.out.println("=================================================" + responseInfo.result.toString());
                    Home_Pingpai bean = new Gson().fromJson(result,Home_Pingpai.class);
                    final List<Home_Pingpai.DataBean> data = bean.getData();
                    tv_home_street.setText(data.get(0).getTopicName());
                    for (int i = 0; i < data.size(); i++) {
                        final List<Home_Pingpai.DataBean.ListBean> list = data.get(i).getList();

                        if (data.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                index = j;
                                if (index == 0) {
                                    onClickListenerImg(iv_image01, index, list);
                                } else if (index == 1) {
                                    onClickListenerImg(iv_image02, index, list);
                                } else if (index == 2) {
                                    onClickListenerImg(iv_image03, index, list);
                                } else if (index == 3) {
                                    onClickListenerImg(iv_image04, index, list);
                                } else if (index == 4) {
                                    onClickListenerImg(iv_image05, index, list);
                                } else if (index == 5) {
                                    onClickListenerImg(iv_image06, index, list);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_PingPai/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Loads the item's topic image into the given view, makes the view visible and binds a click
     * that opens Home_TopicCon with the item's name and its id as a string. index and list are
     * final parameters, so the listener keeps this call's values.
     */
    private void onClickListenerImg(ImageView imageView, final int index, final List<Home_Pingpai.DataBean.ListBean> list) {

        MyApplication.bitmapUtils.display(imageView, list.get(index).getTopicImg());
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeUI.this, Home_TopicCon.class);
                intent.putExtra("name", list.get(index).getTopicName());
                intent.putExtra("id", "" + list.get(index).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取新品
     */
    private void get_New() {
        // Requests topic type 1 and uses only the first topic: its name heads the section, its id
        // goes to newid and its items fill the grid. Tapping an item opens the bundled product
        // page. Tapping the section header opens Home_New_UI with newid and the title currently
        // shown.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "1");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    Log.d("get_New",result);
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    List<HomeSXSGBean.DataBean> data = bean.getData();
                    tv_home_new.setText(data.get(0).getTopicName());
                    // newid holds the id of the first topic in data, the same topic whose list
                    // the grid shows.
                    newid = "" + data.get(0).getId();
                    final List<HomeSXSGBean.DataBean.ListBean> list = bean.getData().get(0).getList();
                    final Home_New_Gv_Adapter adapter = new Home_New_Gv_Adapter(HomeUI.this, list);
                    mgv_home_new.setAdapter(adapter);
                    mgv_home_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int goodsId = list.get(position).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            // The product URL carries the item id, channel 1 and the token as
                            // stored at the moment of the tap, not at load time.
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + goodsId + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    rl_new.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i_data = new Intent(HomeUI.this, Home_New_UI.class);
                            i_data.putExtra("ids", newid);
                            i_data.putExtra("title", tv_home_new.getText().toString());
                            startActivity(i_data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_New/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取邑众的接口
     */
    private void get_YZSJ() {
        // Posts the token and the isyz flag to the yzlist endpoint. Every returned shop fills the
        // near-shop grid, and tapping one opens ShopDetail with that shop's id as a string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("token",Util.getDataOut(HomeUI.this, "token"));
        params.addBodyParameter("isyz", "1");
        String url = getResources().getString(R.string.host)+ getString(R.string.yzlist);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("=========yzsj===" + responseInfo.result.toString());
                try {
                    String result = responseInfo.result.toString();
                    YZSJ_Bean bean = new Gson().fromJson(result,YZSJ_Bean.class);
                    final List<YZSJ_Bean.DataBean> data = bean.getData();
                    Home_YZSJ_Gv_Adapter adapter = new Home_YZSJ_Gv_Adapter(HomeUI.this, data);
                    mgv_home_near_shop.setAdapter(adapter);
                    mgv_home_near_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(HomeUI.this,
                                    ShopDetail.class);
                            intent.putExtra("shop_id",
                                    String.valueOf(data.get(position).getId()));
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_YZSJ/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取时尚数码接口
     */
    private void get_SXSG() {
        // Topic type 2, filled the same way as the other single-topic sections. The first topic's
        // items feed mgv_home_sxsc, its name fills tv_sxsc, and home_sxsc opens Home_New_UI with
        // that topic's id and the shown title.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "2");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    // Local and effectively final, so the header listener made in this response
                    // keeps this response's topic id.
                    int id = bean.getData().get(0).getId();
                    final List<HomeSXSGBean.DataBean.ListBean> list = bean.getData().get(0).getList();

                    Home_SXSG_Gv_Adapter adapter = new Home_SXSG_Gv_Adapter(HomeUI.this, list);
                    mgv_home_sxsc.setAdapter(adapter);

                    tv_sxsc.setText(bean.getData().get(0).getTopicName());
                    // The "more" label text is set only after the data arrives.
                    tv_sxsc_gd.setText("更多");
                    mgv_home_sxsc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
                            int id_goods = list.get(id).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + id_goods + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    home_sxsc.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent i_data = new Intent(HomeUI.this, Home_New_UI.class);
                            i_data.putExtra("ids", "" + id);
                            i_data.putExtra("title", tv_sxsc.getText().toString());
                            startActivity(i_data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_SXSG/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取粮油副食
     */
    private void get_LYFS() {
        // Topic type 3 fills mgv_home_lyfs, tv_lyfs and the home_lyfs header. It shares the
        // adapter class and the product-page target with the type 2 section.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "3");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    int id = bean.getData().get(0).getId();
                    final List<HomeSXSGBean.DataBean.ListBean> list = bean.getData().get(0).getList();

                    Home_SXSG_Gv_Adapter adapter = new Home_SXSG_Gv_Adapter(HomeUI.this, list);
                    mgv_home_lyfs.setAdapter(adapter);
                    tv_lyfs.setText(bean.getData().get(0).getTopicName());
                    tv_lyfs_gd.setText("更多");
                    mgv_home_lyfs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // As in get_SXSG, the int parameter called id holds the clicked position.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int id, long position) {

                            int id_goods = list.get(id).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + id_goods + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    home_lyfs.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent i_data = new Intent(HomeUI.this, Home_New_UI.class);
                            i_data.putExtra("ids", "" + id);
                            i_data.putExtra("title", tv_lyfs.getText().toString());
                            startActivity(i_data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_LYFS/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取竭诚英龙
     */
    private void get_JSYL() {
        // Topic type 4 fills mgv_home_jsyl, tv_jsyl and the home_jsyl header, using the same steps
        // as types 2 and 3.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "4");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    int id = bean.getData().get(0).getId();
                    final List<HomeSXSGBean.DataBean.ListBean> list = bean.getData().get(0).getList();

                    Home_SXSG_Gv_Adapter adapter = new Home_SXSG_Gv_Adapter(HomeUI.this, list);
                    mgv_home_jsyl.setAdapter(adapter);
                    tv_jsyl.setText(bean.getData().get(0).getTopicName());
                    tv_jsyl_gd.setText("更多");
                    mgv_home_jsyl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int id, long position) {

                            int id_goods = list.get(id).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + id_goods + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    home_jsyl.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent i_data = new Intent(HomeUI.this, Home_New_UI.class);
                            i_data.putExtra("ids", "" + id);
                            i_data.putExtra("title", tv_jsyl.getText().toString());
                            startActivity(i_data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_JSYL/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取个人锦旗
     */
    private void get_GRJJ() {
        // Topic type 5 fills mgv_home_ghjj, tv_ghjj and the home_ghjj header, using the same steps
        // as types 2 to 4.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("type", "5");
        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    Log.i("-----------", "-----------" + result);
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    int id = bean.getData().get(0).getId();
                    final List<HomeSXSGBean.DataBean.ListBean> list = bean.getData().get(0).getList();

                    Home_SXSG_Gv_Adapter adapter = new Home_SXSG_Gv_Adapter(HomeUI.this, list);
                    mgv_home_ghjj.setAdapter(adapter);
                    tv_ghjj.setText(bean.getData().get(0).getTopicName());
                    tv_ghjj_gd.setText("更多");
                    mgv_home_ghjj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int id, long position) {

                            int id_goods = list.get(id).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + id_goods + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    home_ghjj.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent i_data = new Intent(HomeUI.this, Home_New_UI.class);
                            i_data.putExtra("ids", "" + id);
                            i_data.putExtra("title", tv_ghjj.getText().toString());
                            startActivity(i_data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_GRJJ/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 获取新鲜好物
     */
    private void get_Goods() {
        // Topic type 6 with the paging fields. Page 1 replaces mList and sets a new adapter on the
        // grid. Any later page appends its items to mList and only notifies the existing adapter,
        // so the grid grows page by page.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", ""+page);
        params.addBodyParameter("size", ""+size);
        params.addBodyParameter("type","6");
        // Captures page at send time. The response is then handled as a first page or as an append
        // according to the page it asked for, even if page changes before it returns.
        final int reqPage = page;


        String url = getResources().getString(R.string.host)+ getString(R.string.getTopic);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    Log.d("get_Goods",result);
                    HomeSXSGBean bean = new Gson().fromJson(result,HomeSXSGBean.class);
                    // The heading is rewritten from every page's response, not only the first.
                    tv_home_good.setText(bean.getData().get(0).getTopicName());
                    if(reqPage == 1) {
                        mList = bean.getData().get(0).getList();

                        mGoodsadapter = new Home_Good_Gv_Adapter(HomeUI.this, mList);
                        mgv_home_good.setAdapter(mGoodsadapter);
                        mGoodsadapter.notifyDataSetChanged();
                    }else{
                        mList.addAll(bean.getData().get(0).getList());
                        mGoodsadapter.notifyDataSetChanged();
                    }
                    // Reads mList at click time, so taps reach items from every page loaded so
                    // far.
                    mgv_home_good.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int id_goods = mList.get(position).getId();
                            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + id_goods + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index","",e,"/get_Goods/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Steps back the page that pull-up raised. For example, page 3 failing returns it
                // to 2, so the next pull-up asks for 3 again. A failing first page leaves page at
                // 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /********************************************** 轮播图 **********************************************/
    private void getBanner() {
        // Uses the shared MyApplication.hp client rather than a new HttpUtils. The first data
        // group feeds the carousel. Groups 1, 2 and 3, when present and non-empty, feed the middle
        // image, the right image and the lower activity image from their first item.
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("ch", String.valueOf(1));
            params.addBodyParameter("pagemark", String.valueOf(0));
            params.addBodyParameter("token",  Util.getDataOut(this, "token"));
            String url = getResources().getString(R.string.host)+ "/api/app/adverting/queryadvert";
            MyApplication.hp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {

                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Gson gson = new Gson();
                        Log.d("getBanner",responseInfo.result.toString());
                        final AdsBean bean = gson.fromJson(responseInfo.result.toString(),AdsBean.class);
                        List<AdsBean.DataBean> data = bean.getData();
                        for (int i = 0; i < data.size(); i++) {
                            int position = bean.getData().get(i).getPosition();
                        }
                        ads = bean.getData().get(0).getList();
                        // All later steps sit inside this check. With no ads, the pager is not
                        // rebuilt and the three side images are left unchanged.
                        if (ads.size() > 0) {
                            // Example: ads A, B, C become C, A, B, C, A. Positions 1 to 3 are the
                            // real ads, and 0 and 4 are the copies the page listener jumps across.
                            AdsBean.DataBean.ListBean first = ads.get(0);

                            AdsBean.DataBean.ListBean last = ads.get(ads.size() - 1);

                            // 首尾各补一张，用于无限循环滚动
                            ads.add(0, last);
                            ads.add(first);

                            // 处理ViewPager的滚动图片
                            displayViewPager();
                            // 轮播图下面的图片加载
                            if (data.size() > 1 && data.get(1).getList().size()>0){
                                // An empty imgurl shows the gg02 placeholder and binds no click,
                                // so tapping that image does nothing.
                                if(data.get(1).getList().get(0).getImgurl().equals("")){
                                    iv_home_img1.setImageResource(R.drawable.gg02);

                                }else{
                                    MyApplication.bitmapUtils.display(iv_home_img1, data.get(1).getList().get(0).getImgurl());
                                    // The raw type goes through getAdsTypeEnum and getValue, and
                                    // get_adsonclick then compares the result with 0 to 3.
                                    int type = getAdsTypeEnum(data.get(1).getList().get(0).getType()).getValue();
                                    iv_home_img1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Passes the group index, so get_adsonclick reads the
                                            // first item of data group 1.
                                            get_adsonclick(type, 1, data);
                                        }
                                    });
                                }
                            }

                            if (data.size() > 2 && data.get(2).getList().size()>0){
                                if( data.get(2).getList().get(0).getImgurl().equals("")){
                                    iv_home_img2.setImageResource(R.drawable.gg02);
                                }else{
                                    MyApplication.bitmapUtils.display(iv_home_img2,data.get(2).getList().get(0).getImgurl());
                                    int type = getAdsTypeEnum(data.get(2).getList().get(0).getType()).getValue();
                                    iv_home_img2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            get_adsonclick(type, 2, data);
                                        }
                                    });
                                }
                            }
                            if (data.size() > 3 && data.get(3).getList().size()>0) {

                                if(data.get(3).getList().get(0).getImgurl().equals("")){
                                    iv_home_activity_1.setImageResource(R.drawable.gg02);
                                }else{
                                    MyApplication.bitmapUtils.display(iv_home_activity_1,data.get(3).getList().get(0).getImgurl());
                                    int type = getAdsTypeEnum(data.get(3).getList().get(0).getType()).getValue();
                                    iv_home_activity_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            get_adsonclick(type,3,data);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHandle.error("index","",e,"/getBanner/onSuccess");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHandle.error("index","",e,"/getBanner");
        }
    }

    /**
     * Maps the numeric ad type to AdsTypeEnum: 0 to 外部链接, 1 to 店铺, 2 to 商品 and 3 to 专题. -1 and any
     * other code give 未知.
     */
    private AdsTypeEnum getAdsTypeEnum(int type) {
        switch (type) {
            case 0:
                return AdsTypeEnum.外部链接;
            case 1:
                return AdsTypeEnum.店铺;
            case 2:
                return AdsTypeEnum.商品;
            case 3:
                return AdsTypeEnum.专题;
            case -1:
                return AdsTypeEnum.未知;
            default:
                return AdsTypeEnum.未知;
        }
    }

    /**
     * 广告位点击事件
     *
     * @param type  广告类型：0外部链接，1店铺，2商品，3专题
     * @param i_con 广告位在数据列表中的下标
     */
    private void get_adsonclick(int type, int i_con, List<AdsBean.DataBean> data) {
        // Every branch reads the first item of data.get(i_con). A type outside 0 to 3 opens
        // nothing. Type 0 opens WebUI with that item's link as the page. Type 1 opens the
        // shop, type 2 opens the local product page and type 3 opens the topic page on the host.
        if (type == 0) {
            Intent intent = new Intent(HomeUI.this, WebUI.class);
            intent.putExtra("url", data.get(i_con).getList().get(0).getUrl());
            intent.putExtra("title", data.get(i_con).getList().get(0).getTypename());
            startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(HomeUI.this, ShopDetail.class);
            intent.putExtra("shop_id", String.valueOf(data.get(i_con).getList().get(0).getTypeid()));
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(HomeUI.this, NearShopWebUI.class);
            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + data.get(i_con).getList().get(0).getTypeid() + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(HomeUI.this, WebUI.class);
            intent.putExtra("url", getResources().getString(R.string.host)+"/api/app/home/topicDet.html?topicid=" + data.get(i_con).getList().get(0).getTypeid() + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
            intent.putExtra("title", data.get(i_con).getList().get(0).getTypename());
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the indicator dots and the pager for the padded ads list, then starts auto-scroll.
     * For 3 ads that means 5 pages and 5 dots, with dots 0 and 4 hidden.
     */
    private void displayViewPager() {
        try {
            int size = ads.size();

            imgs = new ImageView[size];
            // Removes the dots from an earlier call so a refresh does not stack a second row.
            indicater_container.removeAllViews();
            for (int i = 0; i < size; i++) {
                imgs[i] = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 10, 0);
                imgs[i].setLayoutParams(lp);
                imgs[i].setImageResource(R.drawable.viewpager_indicater_selector);
                if (i == 0 || i == imgs.length - 1) {
                    imgs[i].setVisibility(View.GONE);
                }
                indicater_container.addView(imgs[i]);
            }

            // The offscreen limit equals the page count, so every page stays built.
            viewPager.setOffscreenPageLimit(size);
            viewPager.setAdapter(new MyPagerAdapter(ads, this));
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    imgs[currentIndex].setSelected(false);
                    if (arg0 == 0) {
                        currentIndex = viewPager.getAdapter().getCount() - 2;
                        viewPager.setCurrentItem(currentIndex, false);
                    } else if (arg0 == viewPager.getAdapter().getCount() - 1) {
                        currentIndex = 1;
                        viewPager.setCurrentItem(currentIndex, false);
                    } else {
                        currentIndex = arg0;
                    }
                    imgs[currentIndex].setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });

            currentIndex = 1;// 默认第二张 因为是从1开始滑动
            imgs[currentIndex].setSelected(true);
            viewPager.setCurrentItem(1);
            isRunning = true;
            // Drops any pending tick before scheduling a new one, so a repeated call such as a
            // refresh does not leave two timers advancing the pager.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 4000);
        } catch (Exception e) {
            e.printStackTrace();
            LogHandle.error("index","",e,"/displayViewPager");
        }
    }

    /**
     * Supplies one page per entry of the padded ads list through RecyclingPagerAdapter's getView.
     * Each page shows the ad image, or the zanwu placeholder when imgurl is empty, and a tap opens
     * the target chosen by the ad's type.
     */
    class MyPagerAdapter extends RecyclingPagerAdapter implements
            View.OnClickListener {
        List<AdsBean.DataBean.ListBean> ads;
        Context context;

        public MyPagerAdapter(List<AdsBean.DataBean.ListBean> ads, Context context) {
            this.ads = ads;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.ads.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // setBean runs only when a view is first inflated. A reused view keeps the bean its
            // holder already had, and that bean is what the click handler reads from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.clipviewpager_item, container, false);
                holder = new ViewHolder(convertView);
                holder.setBean(this.ads.get(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(ads.get(position).getImgurl().equals("")){
                holder.image.setImageResource(R.drawable.zanwu);
            }else{
                MyApplication.bitmapUtils.display(holder.image, ads.get(position).getImgurl());
            }
                // Stores this position's imgurl under the key imgurl every time a page is built,
                // so the stored value comes from whichever page was built last.
                Util.saveDataInto(context,"imgurl",ads.get(position).getImgurl());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AdsBean.DataBean.ListBean bean = ((ViewHolder) v.getTag()).getBean();
                        String title = bean.getTypename();
                        // Falls back to a fixed title when StringUtils.isNull reports typename as
                        // empty. The fallback is used by the topic and external-link targets.
                        if (StringUtils.isNull(title)) {
                            title = "广告";
                        }
                        // 未知 has no case, so ads of unknown type open nothing on tap.
                        switch (getAdsTypeEnum(bean.getType())) {
                            case 专题:
                                Intent intent = new Intent(HomeUI.this, WebUI.class);
                                intent.putExtra("url", getResources().getString(R.string.host)+"/api/app/home/topicDet.html?topicid=" + bean.getTypeid() + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                                intent.putExtra("title", title);
                                startActivity(intent);
                                break;
                            case 商品:
                                intent = new Intent(HomeUI.this, NearShopWebUI.class);
                                intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + bean.getTypeid() + "&ch=1" + "&token=" + Util.getDataOut(HomeUI.this, "token"));
                                startActivity(intent);
                                break;
                            case 店铺:
                                intent = new Intent(HomeUI.this, ShopDetail.class);
                                intent.putExtra("shop_id", String.valueOf(bean.getTypeid()));
                                startActivity(intent);
                                break;
                            case 外部链接:
                                intent = new Intent(HomeUI.this, WebUI.class);
                                intent.putExtra("url", bean.getUrl());
                                intent.putExtra("title", title);
                                startActivity(intent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHandle.error("index","",e,"/getView/setOnClickListener");
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the page view, its image and the ad bean that the click handler takes from the
         * view's tag.
         */
        class ViewHolder {
            View v;
            ImageView image;
            AdsBean.DataBean.ListBean bean;
            AdsBean adsbean;

            public AdsBean.DataBean.ListBean getBean() {
                return bean;
            }

            public void setBean(AdsBean.DataBean.ListBean bean) {
                this.bean = bean;
            }

            public AdsBean getAdsbean() {
                return adsbean;
            }

            public void setAdsbean(AdsBean adsbean) {
                this.adsbean = adsbean;
            }

            public ViewHolder(View v) {
                this.v = v;
                image = (ImageView) v.findViewById(R.id.viewpager_round_img);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    // 轮播图片自动滚动的handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isRunning) {
                        // Only the old dot is cleared here; onPageSelected marks the new one.
                        imgs[currentIndex].setSelected(false);
                        if (currentIndex == 0) {
                            currentIndex = viewPager.getAdapter().getCount() - 2;
                        } else if (currentIndex == viewPager.getAdapter().getCount() - 1) {
                            currentIndex = 1;
                        } else {
                            currentIndex++;
                        }
                        viewPager.setCurrentItem(currentIndex, true);
                        handler.sendEmptyMessageDelayed(0, 4000);
                    }
                    break;
            }
        }
    };
    /**
     * Sets up pull in both directions through PtrDefaultHandler2. Each action waits 2000 ms on the
     * layout, starts its requests, and calls refreshComplete immediately, so the header closes
     * before the asynchronous responses arrive.
     */
    private void initPtrClassicFrameLayout(){
        // Resistance 1.5 makes the content move less than the finger. The ratio of 1.2 means the
        // header must be pulled to 1.2 times its height to trigger.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // With false, refresh starts when the pull is released past the threshold rather than as
        // soon as the threshold is reached.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before prepareData so that get_Goods asks for page 1 and replaces
                        // mList instead of appending to it.
                        page = 1;
                        prepareData();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                },2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request goes out. get_Goods lowers it again if the
                        // request fails.
                        page++;
                        get_Goods();
                        mPtrClassicFrameLayout.refreshComplete();

                    }
                },2000);
            }
        });}
    /**
     * Stops the carousel loop and drops its pending tick, then unregisters from EventBus to match
     * the register call in setControlBasis.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        handler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }
    /**
     * 返回结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues. Request code 1 comes from tab position 0 and redraws the tab
        // grid; any other code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 1:
                homeTabAdapter.notifyDataSetChanged();
                break;
        }
    }
}
