/*
 * Builds the account screen. It has a header with avatar, name and level, count badges for several
 * order groups, points orders, coupons and unread messages, and rows that open other screens. Most
 * rows read the stored token when tapped and, if it is empty, call quiteUser, which opens LoginUI
 * and finishes this activity. Badge numbers come from separate POST requests sent by onResume, by
 * the pull-to-refresh runnable and by an EventBus "refresh" event. Each callback updates only its
 * own views, so the responses can arrive in any order. When the session ends (logout, a -401 code,
 * or RESULT_OK from the profile screen), the code resets the header, calls quiteUser, or does
 * both.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.ExitLogBean;
import com.lannevan.dfcd.shd.beans.GsonCount;
import com.lannevan.dfcd.shd.beans.LousPointBean;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.beans.PointCountBean;
import com.lannevan.dfcd.shd.beans.UserXinxiBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人中心
 */
@ContentView(R.layout.vip)
public class VipUI extends BaseUI {

    @ViewInject(R.id.id_my_user_icon)
    private CircleImageView img_icon;
    @ViewInject(R.id.id_mu_message)
    private ImageView img_msg;

    /**
     * Shows "登录" after logout or a -401 from getMsgCount. After getUserInfo succeeds it shows
     * "负责人:" plus the contact name.
     */
    @ViewInject(R.id.id_my_user_name)
    private TextView tv_username;

    /**
     * onResume, the logout callback and the -401 branch of getMsgCount keep these two buttons
     * opposite. One is VISIBLE and the other INVISIBLE, so both keep their layout space.
     */
    @ViewInject(R.id.id_my_log)
    private Button bt_log;
    @ViewInject(R.id.id_my_exit)
    private Button bt_ex_log;

    /**
     * Each of these rows opens OrderList with a "type" string extra: an empty string for this row,
     * then "1" to "5" for the five rows below it.
     */
    @ViewInject(R.id.id_my_buy)
    private RelativeLayout re_allOrder;

    @ViewInject(R.id.id_my_to_buy1)
    private LinearLayout re_my_tobuy;

    @ViewInject(R.id.id_my_to_send1)
    private LinearLayout re_my_tosend;

    @ViewInject(R.id.id_my_to_get)
    private LinearLayout re_my_toget;

    @ViewInject(R.id.id_my_buy_after1)
    private LinearLayout re_my_back;

    @ViewInject(R.id.id_my_to_talk1)
    private LinearLayout re_my_totalk;

    @ViewInject(R.id.id_my_shezhi_layout)
    private RelativeLayout re_shezhi;

    @ViewInject(R.id.id_my_server_layout)
    private RelativeLayout re_feedback;

    @ViewInject(R.id.id_my_kefu_layout)
    private RelativeLayout re_kefu;

    @ViewInject(R.id.id_my_love_layout)
    private RelativeLayout re_guanzhu;

    @ViewInject(R.id.id_my_fuwu_layout)
    private RelativeLayout re_recive;

    @ViewInject(R.id.id_my_address_layout)
    private RelativeLayout re_erweima;

    /**
     * These rows open LousList with a "status" string extra. id_my_buy_tk, further down, also
     * opens LousList, with status "6".
     */
    @ViewInject(R.id.id_bt_my_buy)
    private RelativeLayout id_bt_my_buy;
    @ViewInject(R.id.id_bt_my_to_buy1)
    private LinearLayout id_bt_my_to_buy1;
    @ViewInject(R.id.id_bt_my_to_send1)
    private LinearLayout id_bt_my_to_send1;
    @ViewInject(R.id.id_bt_my_to_get)
    private LinearLayout id_bt_my_to_get;
    @ViewInject(R.id.id_bt_my_to_talk1)
    private LinearLayout id_bt_my_to_talk1;
    @ViewInject(R.id.id_bt_my_buy_after1)
    private LinearLayout id_bt_my_buy_after1;

    /**
     * Badges for the OrderList rows. getCount fills them and also saves the same numbers to
     * storage under the keys dfk, dfh, dsh, dpj and tk.
     */
    @ViewInject(R.id.dfh)
    private TextView tv_dfh;
    @ViewInject(R.id.dsh)
    private TextView tv_dsh;
    @ViewInject(R.id.dpj)
    private TextView tv_dpj;
    @ViewInject(R.id.tksh)
    private TextView tv_tk;
    @ViewInject(R.id.dfk)
    private TextView tv_dfk;

    @ViewInject(R.id.id_my_moenys)
    private LinearLayout id_my_moenys;

    /**
     * 优惠券
     */
    @ViewInject(R.id.id_my_youhui)
    private LinearLayout id_my_youhui;

    /**
     * Points rows that open PtorderListUI with "status" "0" to "3". Here the annotation sits
     * between the modifier and the type, which Java allows.
     */
    private
    @ViewInject(R.id.id_my_jf)
    RelativeLayout id_my_jf;///积分商城
    private
    @ViewInject(R.id.id_my_jfdfh)
    LinearLayout id_my_jfdfh;

    private
    @ViewInject(R.id.id_my_jfdsh)
    LinearLayout id_my_jfdsh;

    private
    @ViewInject(R.id.id_my_jfqrsh)
    LinearLayout id_my_jfqrsh;


    /**
     * Badges for the LousList rows. Only getLousPointCount writes them, and only onResume calls
     * it.
     */
    @ViewInject(R.id.bt_dfh)
    private TextView bt_dfh;
    @ViewInject(R.id.bt_dsh)
    private TextView bt_dsh;
    @ViewInject(R.id.bt_dpj)
    private TextView bt_dpj;
    @ViewInject(R.id.bt_dqr)
    private TextView bt_dqr;
    @ViewInject(R.id.bt_tksh)
    private TextView bt_tksh;
    @ViewInject(R.id.tk)
    private TextView bt_tk;

    /**
     * Points badges filled by getpointCount. jf_dfh2 is different: getYHQPoint fills it with the
     * coupon count.
     */
    @ViewInject(R.id.jf_dfh)
    private TextView jf_dfh;

    @ViewInject(R.id.jf_dpj)
    private TextView jf_dpj;

    @ViewInject(R.id.jf_dsh)
    private TextView jf_dsh;

    @ViewInject(R.id.jf_dfh2)
    private TextView jf_dfh2;
    /**
     * Unread-message badge. getMsgCount shows it with the number, or hides it with GONE when the
     * count is "0".
     */
    @ViewInject(R.id.msg_count)
    private TextView tv_count;

    /**
     * Filled with the level name when getUserInfo succeeds. Logout does not clear it.
     */
    @ViewInject(R.id.tv_levelname)
    private TextView tv_levelname;

    @ViewInject(R.id.id_my_cg_layout)
    private RelativeLayout id_my_cg_layout;

    @ViewInject(R.id.id_my_buy_tk)
    private LinearLayout id_my_buy_tk;

    @ViewInject(R.id.id_my_score_layout)
    private LinearLayout ll_score;//我的积分


    private String token;

    /**
     * Setup hook. It registers this activity with MyApplication, sets the title, and subscribes to
     * EventBus so refresh(int) can receive "refresh" posts. The EventBus registration is paired
     * with the unregister in onDestroy; without it, the bus would keep calling into a destroyed
     * activity.
     */
    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("我的店铺");
        EventBus.getDefault().register(this);
        // Read once at setup. Every token check reads storage again when it runs.
        token = Util.getDataOut(this, "token");
        SwipeRefresh();

    }

    /***
     * 下拉刷新的控件
     */
    @ViewInject(R.id.vip_swiperefresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Sets up pull-to-refresh: three opaque ARGB colours for the spinner, a white background, the
     * pull distance needed to trigger, and the refresh listener.
     */
    private void SwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(0xffff0000, 0xff0000ff, 0xffffff00);
        mSwipeRefreshLayout.setBackgroundColor(0xffffffff);
        mSwipeRefreshLayout.setDistanceToTriggerSync(80);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The refresh listener runs the same requests as the "refresh" event, plus prepareData. It
        // does not call getLousPointCount, so the LousList badges change only on onResume.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A Handler created with no looper binds to the current thread's looper. onRefresh
                // runs on the UI thread, so the runnable also runs there, 2000 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //访问网络请求
                        getCount();//获取订单中心交易个数
                        getpointCount();// 获取积分交易个数
                        getMsgCount();//登录后获取未读消息条数
                        getUserInfo(); //登录后获取个人信息
                        getYHQPoint();
                        // Calls setListener again. setOnClickListener replaces any earlier
                        // listener, so repeated refreshes do not stack handlers.
                        prepareData();
                        // Stops the spinner and shows the toast as soon as the calls above return.
                        // It does not wait for any of their callbacks, so the badges may update
                        // after the toast.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(VipUI.this, "刷新成功", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
            }
        });
    }

    /**
     * The back action goes to exit() from BaseUI instead of a plain finish.
     */
    @Override
    protected void back() {
        exit();
    }

    /**
     * This hook only wires the click listeners. The refresh runnable also calls it.
     */
    @Override
    protected void prepareData() {
        setListener();
    }

    /**
     * Wires every clickable view. Guarded handlers read the token at click time, so a logout or
     * cleared storage takes effect on the next tap. TextUtils.isEmpty treats both null and "" as
     * empty, and both lead to quiteUser.
     */
    private void setListener() {

        re_allOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same guard as the other rows: read the token, send to login when it is empty,
                // otherwise open the screen.
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    // An empty string still adds the "type" extra. Only the receiving screen
                    // decides what the empty value means.
                    intent.putExtra("type", "");
                    startActivity(intent);
                }
            }
        });
        re_my_tobuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }

        });
        re_my_tosend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

            }
        });
        re_my_toget.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }

            }
        });
        re_my_totalk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }

            }
        });
        re_my_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, OrderList.class);
                    intent.putExtra("type", "5");
                    startActivity(intent);
                }

            }
        });

        // This is the first LousList row, with status "0". The status values do not follow row
        // order: the next row sends "5", and the ones after it send "1" to "4".
        id_bt_my_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "0");
                    startActivity(intent);
                }

            }
        });
        id_bt_my_to_buy1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "5");
                    startActivity(intent);
                }

            }
        });
        id_bt_my_to_send1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "1");
                    startActivity(intent);
                }

            }
        });
        id_bt_my_to_get.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "2");
                    startActivity(intent);
                }

            }
        });
        id_bt_my_to_talk1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "3");
                    startActivity(intent);
                }

            }
        });
        id_bt_my_buy_after1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "4");
                    startActivity(intent);
                }
            }
        });

        // The seventh LousList entry, sending status "6".
        id_my_buy_tk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, LousList.class);
                    intent.putExtra("status", "6");
                    startActivity(intent);
                }
            }
        });


        // Points entries send "status" "0" to "3" to PtorderListUI, in the order the rows are
        // wired here.
        id_my_jf.setOnClickListener(new OnClickListener() {///积分商城
            @Override
            public void onClick(View v) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, PtorderListUI.class);
                    intent.putExtra("status", "0");
                    startActivity(intent);
                }
            }
        });
        id_my_jfdfh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, PtorderListUI.class);
                    intent.putExtra("status", "1");

                    startActivity(intent);
                }
            }
        });
        id_my_jfdsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, PtorderListUI.class);
                    intent.putExtra("status", "2");

                    startActivity(intent);
                }
            }
        });
        id_my_jfqrsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads storage at click time as the other handlers do.
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, PtorderListUI.class);
                    intent.putExtra("status", "3");

                    startActivity(intent);
                }
            }
        });


        id_my_moenys.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    // Opens My_Money with no extras once a token exists.
                    Intent intent2 = new Intent(VipUI.this, My_Money.class);
                    startActivity(intent2);
                }
            }


        });
        // Calls quiteUser without a token check. That opens LoginUI, blanks the saved username and
        // password, and finishes this screen.
        bt_log.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                quiteUser();
            }
        });

        img_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else { // 登陆后进入到个人信息页面
                    // Request code 333 is the one onActivityResult checks. If UserInfoUI finishes
                    // with RESULT_OK, this screen calls quiteUser.
                    VipUI.this.startActivityForResult(new Intent(VipUI.this, UserInfoUI.class), 333);
                }

            }

        });

        ll_score.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {//进入我的积分页面
                    // Opens SocreUI after the token check.
                    Intent intent = new Intent(VipUI.this, SocreUI.class);
                    VipUI.this.startActivity(intent);
                }
            }
        });


        // 意见反馈
        re_feedback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, FeedBackUI.class);
                    startActivity(intent);
                }

            }
        });
        // 客服
        re_kefu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The customer-service dialog has no token check. The positive button places the
                // call and the negative button only dismisses.
                CustomDialog.Builder builder = new CustomDialog.Builder(VipUI.this);
                builder.setMessage("呼叫4000000000?");

                builder.setPositiveButton("呼叫", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent phone = new Intent();
                        // ACTION_CALL dials immediately instead of opening the dialer. Android
                        // allows this only with the CALL_PHONE permission; without it,
                        // startActivity throws a SecurityException.
                        phone.setAction("android.intent.action.CALL");
                        phone.setData(Uri.parse("tel:4000000000"));
                        startActivity(phone);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        // 关注
        re_guanzhu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opens Collection_Activity after the token check.
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, Collection_Activity.class);
                    startActivity(intent);
                }

            }
        });
        // 地址管理
        re_recive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, Address.class);
                    // The "address" extra is the string "false", not a boolean. A receiver must
                    // read it with getStringExtra; getBooleanExtra would return its default.
                    intent.putExtra("address", "false");
                    startActivity(intent);
                }

            }
        });
        // 关于设置
        re_shezhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Settings opens without a token check, so logged-out users can reach it. QR share
                // below works the same way.
                startActivity(new Intent(VipUI.this, ShezhiUI.class));
            }
        });
        // 二维码分享
        re_erweima.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(VipUI.this, MyTwoWei.class);
                startActivity(intent);

            }
        });
        img_msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    startActivity(new Intent(VipUI.this, Message.class));
                }
            }
        });
        id_my_youhui.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String token = Util.getDataOut(VipUI.this, "token");
                if (TextUtils.isEmpty(token)) {
                    quiteUser();
                } else {
                    Intent intent = new Intent(VipUI.this, VipCoupon.class);
                    startActivity(intent);
                }
            }
        });
        //退出登录
        bt_ex_log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first. Only the positive button sends the logout
                // request.
                CustomDialog.Builder builder = new CustomDialog.Builder(VipUI.this);
                builder.setMessage("确定要退出登录吗？");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request is sent, so it closes right
                        // away whatever the network result.
                        dialog.dismiss();

                        HttpUtils httpUtils = new HttpUtils();
                        String path = getResources().getString(R.string.host).concat(getResources().getString(R.string.exit));
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("ch", "1");
                        // The token is read again at confirm time, so the request carries the
                        // current stored value.
                        params.addBodyParameter("token", Util.getDataOut(VipUI.this, "token"));
                        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                try {
                                    Gson gson = new Gson();
                                    ExitLogBean bean = gson.fromJson(arg0.result.toString(), ExitLogBean.class);
                                    // Only code 0 logs out locally. Any other code, and any
                                    // failure, leave stored data and the header unchanged.
                                    if (bean.getCode() == 0) {
                                        Toast.makeText(VipUI.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
                                        // Stored data is cleared before the header and badges are
                                        // reset. quiteUser runs last and finishes this activity.
                                        Util.cleanData(VipUI.this);


                                        img_icon.setImageResource(R.drawable.head_default);
                                        tv_username.setText("登录");
                                        bt_ex_log.setVisibility(View.INVISIBLE);
                                        bt_log.setVisibility(View.VISIBLE);
                                        // Hides every badge with INVISIBLE, including the points
                                        // badges and the coupon badge.
                                        setInVisiable(tv_count, tv_tk, tv_dsh, tv_dpj,
                                                tv_dfh, tv_dfk, tv_dsh, jf_dfh, jf_dpj, jf_dsh, jf_dfh2);
                                        quiteUser();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    // Only a JsonSyntaxException is caught here. It is logged with
                                    // a tag path for this callback.
                                    LogHandle.error("Vipui", "", e, "/VipUI/prepareData/onSuccess");
                                }

                            }

                            // On a network failure the user stays logged in, with no message
                            // shown.
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {

                            }
                        });
                    }
                });

                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        );

        ///////////////我的采购功能点击事件

        id_my_cg_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same token guard, written inline. Passes the check and opens
                // PurchaseOrderActivity.
                if (TextUtils.isEmpty(Util.getDataOut(VipUI.this, "token"))) {
                    quiteUser();
                } else {
                    startActivity(new Intent(VipUI.this, PurchaseOrderActivity.class));
                }
            }
        });

    }


    ///退出账号登陆所执行的方法
    private void quiteUser() {
        // Opens LoginUI, then blanks the username and password kept under the "STSHD" name so they
        // are not reused, then finishes. Every guarded click ends here, as do logout and RESULT_OK
        // from the profile screen.
        Intent intent = new Intent(VipUI.this, LoginUI.class);
        startActivity(intent);
        Util.setStringData(VipUI.this, "STSHD", "username", "");
        Util.setStringData(VipUI.this, "STSHD", "password", "");
        // Finishing removes this screen from the back stack, so Back from LoginUI does not return
        // to it.
        finish();
    }


    /**
     * Fetches the coupon count through NetUtils, which returns a parsed BaseBean instead of a raw
     * string. The result drives only jf_dfh2.
     */
    private void getYHQPoint() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(VipUI.this, "token"));
        String url = getResources().getString(R.string.host).concat(getResources().getString(R.string.couponCount));
        // 请求参数中含有token，只记录地址
        Log.d("TGA", url);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean str) {
                try {
                    Log.d("TGA", str.toString());
                    // getData is compared to "0". For example "0" hides the badge with GONE, and
                    // "4" shows the badge with text "4".
                    if (str.getData().equals("0")) {
                        jf_dfh2.setVisibility(View.GONE);
                    } else {
                        jf_dfh2.setVisibility(View.VISIBLE);
                        jf_dfh2.setText("" + str.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String str) {
            }
        });
    }

    /***
     * 设置角标不可见
     */
    private void setInVisiable(TextView tv_count, TextView tv_tk, TextView tv_dsh,
                               TextView tv_dpj, TextView tv_dfh, TextView tv_dfk, TextView dsh, TextView jf_dfh,
                               TextView jf_dpj, TextView jf_dsh, TextView jf_dfh2) {
        // Hides all eleven badges passed in, using INVISIBLE so the layout does not shift. The
        // count callbacks hide with GONE instead.
        dsh.setVisibility(View.INVISIBLE);
        tv_dfk.setVisibility(View.INVISIBLE);//订单中心待付款
        tv_dfh.setVisibility(View.INVISIBLE);
        tv_dpj.setVisibility(View.INVISIBLE);
        tv_dsh.setVisibility(View.INVISIBLE);
        tv_tk.setVisibility(View.INVISIBLE);
        tv_count.setVisibility(View.INVISIBLE);//未读消息
        jf_dfh.setVisibility(View.INVISIBLE);//积分待发货
        jf_dpj.setVisibility(View.INVISIBLE);
        jf_dsh.setVisibility(View.INVISIBLE);
        jf_dfh2.setVisibility(View.INVISIBLE);//优惠券

    }


    //刷新数据
    @Subscriber(tag = "refresh")
    public void refresh(int i) {
        // Runs for EventBus posts tagged "refresh" carrying an int. The int is not used. Unlike
        // onResume, this path does not call getLousPointCount and does not check for a token
        // first.
        getMsgCount();
        getUserInfo();
        getCount();
        getpointCount();
        getYHQPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in setControlBasis. Without it, the bus would keep a reference
        // to this activity after destruction.
        EventBus.getDefault().unregister(this);

    }


    //获取未读消息的条数
    private void getMsgCount() {

        // Requests the unread-message count. It sends the token, "ch" and "recetype" "0", and
        // parses the reply with org.json instead of Gson.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("recetype", "0");
        String path = getResources().getString(R.string.host).concat(getString(R.string.getMessageCount));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String string = arg0.result.toString();
                System.out.println("------count---------" + string);
                try {
                    JSONObject obj = new JSONObject(string);
                    // JSONObject.getString converts a numeric field to its string form, so code 0
                    // and "0" both match here. getString throws JSONException when the key is
                    // missing, which the catch below handles.
                    if (obj.getString("code").equals("0")) {
                        if (!obj.getString("data").equals("0")) {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText(obj.getString("data"));
                        } else {
                            tv_count.setVisibility(View.GONE);

                        }

                    } else if (obj.getString("code").equals("-401")) {
                        // On -401 this path clears stored data and resets the header and badges,
                        // but unlike getCount it does not open LoginUI or finish.
                        Util.cleanData(VipUI.this);

                        img_icon.setImageResource(R.drawable.head_default);
                        tv_username.setText("登录");
                        bt_ex_log.setVisibility(View.INVISIBLE);
                        bt_log.setVisibility(View.VISIBLE);
                        setInVisiable(tv_count, tv_tk, tv_dsh, tv_dpj, tv_dfh, tv_dfk, tv_dsh, jf_dfh, jf_dpj, jf_dsh, jf_dfh2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/VipUI/getMsgCount/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }


    /**
     * 登录后获取用户信息
     */
    private void getUserInfo() {

        // The token is read once and captured for the request.
        final String token = Util.getDataOut(VipUI.this, "token");// 登录后返回的token值
        String path = getResources().getString(R.string.host).concat(getResources().getString(R.string.showuserinfo));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("ch", "1");
        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice. MainBean is used only to read the code;
                    // UserXinxiBean is parsed only when the code is 0.
                    MainBean bean = gson.fromJson(arg0.result.toString(), MainBean.class);
                    if (bean.getCode() == 0) {
                        UserXinxiBean bean1 = gson.fromJson(arg0.result.toString(), UserXinxiBean.class);
                        int code = bean1.getCode();
                        BitmapUtils bitmapUtils = new BitmapUtils(VipUI.this);
                        String imgUrl = bean1.getData().getImgUrl().toString();

                        // An empty image URL shows the bundled default avatar. Any other value is
                        // loaded into the avatar with xUtils BitmapUtils.
                        if (imgUrl.equals("")) {
                            img_icon.setImageResource(R.drawable.head_default);

                        } else {
                            bitmapUtils.display(img_icon, imgUrl);

                        }
                        // The name is prefixed with "负责人:". The level name goes into tv_levelname
                        // unchanged.
                        tv_username.setText("负责人:" + bean1.getData().getContactname());
                        tv_levelname.setText(bean1.getData().getLevelname());

                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/VipUI/getUserInfo/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network failures from this request are the only ones shown to the user, using
                // the error message as the toast text.
                Toast.makeText(VipUI.this, arg1, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取订单中心订单个数
     */
    private void getCount() {
        // Requests the order-centre counts and updates the five badges on the OrderList rows.
        String path = getResources().getString(R.string.host).concat(getResources().getString(R.string.getDingdanCount));
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("token", Util.getDataOut(VipUI.this, "token"));
        params.addBodyParameter("ch", "1");
        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Gson gson = new Gson();
                    MainBean bean = gson.fromJson(arg0.result.toString(), MainBean.class);
                    if (bean.getCode() == 0) {
                        // Reparses the same body as GsonCount only when MainBean reports code 0.
                        GsonCount gsonCount = gson.fromJson(arg0.result, GsonCount.class);
                        // The five counts are written to storage as strings before the badges are
                        // updated, so other screens can read them under dfk, dfh, dsh, dpj and tk.
                        Util.saveDataInto(VipUI.this, "dfk", String.valueOf(gsonCount.getData().getDfk()));
                        Util.saveDataInto(VipUI.this, "dfh", String.valueOf(gsonCount.getData().getDfh()));
                        Util.saveDataInto(VipUI.this, "dsh", String.valueOf(gsonCount.getData().getDsh()));
                        Util.saveDataInto(VipUI.this, "dpj", String.valueOf(gsonCount.getData().getDpj()));
                        Util.saveDataInto(VipUI.this, "tk", String.valueOf(gsonCount.getData().getTk()));

                        // Each badge uses the same rule: convert to a string, and hide with GONE
                        // when it equals "0". For example, dfk 3 shows "3", and dfk 0 hides the
                        // badge.
                        String dfkString = String.valueOf(gsonCount.getData().getDfk());
                        if (!dfkString.equals("0")) {
                            tv_dfk.setVisibility(View.VISIBLE);
                            tv_dfk.setText(dfkString);
                        } else {
                            tv_dfk.setVisibility(View.GONE);

                        }
                        String dfhSting = String.valueOf(gsonCount.getData().getDfh());
                        if (!dfhSting.equals("0")) {
                            tv_dfh.setVisibility(View.VISIBLE);
                            tv_dfh.setText(dfhSting);
                        } else {
                            tv_dfh.setVisibility(View.GONE);

                        }
                        String dshString = String.valueOf(gsonCount.getData().getDsh());
                        if (!dshString.equals("0")) {
                            tv_dsh.setVisibility(View.VISIBLE);
                            tv_dsh.setText(dshString);
                        } else {
                            tv_dsh.setVisibility(View.GONE);

                        }
                        String dpjString = String.valueOf(gsonCount.getData().getDpj());
                        if (!dpjString.equals("0")) {
                            tv_dpj.setVisibility(View.VISIBLE);
                            tv_dpj.setText(dpjString);
                        } else {
                            tv_dpj.setVisibility(View.GONE);

                        }
                        String tkString = String.valueOf(gsonCount.getData().getTk());
                        if (!tkString.equals("0")) {
                            tv_tk.setVisibility(View.VISIBLE);
                            tv_tk.setText(tkString);
                        } else {
                            tv_tk.setVisibility(View.GONE);
                        }
                    } else if (-401 == bean.getCode()) {
                        // On -401 the server's description is shown and quiteUser sends the user
                        // to login and finishes this screen.
                        makeText(bean.getDesc());
                        quiteUser();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/getCount/onSuccess");
                    // The second log call records the raw response body so the failing JSON can be
                    // inspected.
                    LogHandle.error("Vipui", "JSON", arg0.result, "/getCount/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {


            }
        });
    }

    /**
     * The endpoint path is a literal joined to R.string.host, instead of a string resource as in
     * the other requests. Only onResume calls this method.
     */
    private void getLousPointCount() {
        String path = getResources().getString(R.string.host).concat("/api/app/order/getfreeorderCount");
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("token", Util.getDataOut(VipUI.this, "token"));
        params.addBodyParameter("ch", "1");
        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("TGA", arg0.result.toString());
                try {
                    Gson gson = new Gson();
                    MainBean bean = gson.fromJson(arg0.result.toString(), MainBean.class);
                    if (bean.getCode() == 0) {
                        LousPointBean lousPointBean = gson.fromJson(arg0.result, LousPointBean.class);
                        // Same show-or-hide rule as getCount, here for bt_dqr. Nothing is saved to
                        // storage in this callback.
                        String dqrString = String.valueOf(lousPointBean.getData().getDqr());
                        if (!dqrString.equals("0")) {
                            bt_dqr.setText(dqrString);
                            bt_dqr.setVisibility(View.VISIBLE);
                        } else {
                            bt_dqr.setVisibility(View.GONE);

                        }
                        String dfhString = String.valueOf(lousPointBean.getData().getDfh());
                        if (!dfhString.equals("0")) {
                            bt_dfh.setText(dfhString);
                            bt_dfh.setVisibility(View.VISIBLE);
                        } else {
                            bt_dfh.setVisibility(View.GONE);

                        }
                        String dshString = String.valueOf(lousPointBean.getData().getDsh());
                        if (!dshString.equals("0")) {
                            bt_dsh.setVisibility(View.VISIBLE);
                            bt_dsh.setText(dshString);
                        } else {
                            bt_dsh.setVisibility(View.GONE);

                        }
                        String dpjString = String.valueOf(lousPointBean.getData().getDpj());
                        if (!dpjString.equals("0")) {
                            bt_dpj.setVisibility(View.VISIBLE);
                            bt_dpj.setText(dpjString);
                        } else {
                            bt_dpj.setVisibility(View.GONE);

                        }
                        // The Js field fills bt_tksh, and the Tk field below fills bt_tk.
                        String tuikuanString = String.valueOf(lousPointBean.getData().getJs());
                        if (!tuikuanString.equals("0")) {
                            bt_tksh.setVisibility(View.VISIBLE);
                            bt_tksh.setText(tuikuanString);
                        } else {
                            bt_tksh.setVisibility(View.GONE);
                        }

                        String tk2String = String.valueOf(lousPointBean.getData().getTk());
                        if (!tk2String.equals("0")) {
                            bt_tk.setVisibility(View.VISIBLE);
                            bt_tk.setText(tk2String);
                        } else {
                            bt_tk.setVisibility(View.GONE);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // The error tag names getpointCount even though it is logged from this method.
                    LogHandle.error("Vipui", "", e, "/VipUI/getpointCount/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }


    /**
     * Requests the points-order counts and updates the three jf_ badges. jf_dfh2 is left to
     * getYHQPoint.
     */
    private void getpointCount() {
        String path = getResources().getString(R.string.host).concat(getResources().getString(R.string.getpointorderCount));
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("token", Util.getDataOut(VipUI.this, "token"));
        params.addBodyParameter("ch", "1");
        httpUtils.send(HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("98-00", arg0.result.toString());
                try {
                    Gson gson = new Gson();
                    MainBean bean = gson.fromJson(arg0.result.toString(), MainBean.class);
                    if (bean.getCode() == 0) {
                        PointCountBean pointCountBean = gson.fromJson(arg0.result, PointCountBean.class);
                        String dfhString = String.valueOf(pointCountBean.getData().getDfh());
                        if (!dfhString.equals("0")) {
                            jf_dfh.setText(dfhString);
                            jf_dfh.setVisibility(View.VISIBLE);
                        } else {
                            jf_dfh.setVisibility(View.GONE);
                        }

                        String dshString = String.valueOf(pointCountBean.getData().getDsh());
                        if (!dshString.equals("0")) {
                            jf_dsh.setVisibility(View.VISIBLE);
                            jf_dsh.setText(dshString);
                        } else {
                            jf_dsh.setVisibility(View.GONE);
                            Log.d("5-5-dddd", "dsh-->" + dshString);
                        }
                        // The Ysh field is the one that fills jf_dpj.
                        String dpjString = String.valueOf(pointCountBean.getData().getYsh());
                        Log.d("5-5-", "ysh-->" + dpjString);
                        if (!dpjString.equals("0")) {
                            jf_dpj.setVisibility(View.VISIBLE);
                            jf_dpj.setText(dpjString);
                        } else {
                            jf_dpj.setVisibility(View.GONE);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/VipUI/getpointCount/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }


    /**
     * Runs on every return to this screen. Without a token it only swaps the buttons; with one it
     * reloads all badges and the header and shows the logout button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String token = Util.getDataOut(VipUI.this, "token");
        if (TextUtils.isEmpty(token)) {
            bt_log.setVisibility(View.VISIBLE);
            bt_ex_log.setVisibility(View.INVISIBLE);
        } else {
            // Six independent requests. This is the only caller of getLousPointCount.
            getCount();
            getUserInfo();
            getMsgCount();
            getpointCount();
            getYHQPoint();
            getLousPointCount();
            bt_log.setVisibility(View.INVISIBLE);
            bt_ex_log.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the pair of RESULT_OK with request code 333 (sent by the avatar click) does anything.
     * Every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // -1 is the value of Activity.RESULT_OK.
            case -1:
                switch (requestCode) {
                    //退出登陆请求结果编号
                    case 333:
                        quiteUser();
                }
        }
    }
}
