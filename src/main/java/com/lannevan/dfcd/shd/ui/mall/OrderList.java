/*
 * Shows the signed-in user's orders, optionally filtered by a status code and a skucode taken from
 * the launching intent, with paging in steps of 10. getOrderList posts the token, filter and
 * current page, then either replaces the list on page 1 or appends to it on later pages. The page
 * number is shared state: pull-down refresh, the EventBus "refresh" tag and any filter change
 * reset it to 1, while pull-up load-more increments it. The title view opens a bottom popup of
 * status buttons, and choosing one refetches and relabels the list. A -401 reply clears the stored
 * username and password and sends the user to LoginUI.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.OrderlistitemlayoutAdapter;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.beans.OrderListBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//订单列表
@ContentView(R.layout.vip_allorder)
public class OrderList extends BaseUI implements View.OnClickListener {


    /**
     * Created in setControlBasis.
     */
    private MyProcessDialog dialog;
    @ViewInject(R.id.order_title)
    private TextView tv_order_type;
    /**
     * A new window is built each time the title is tapped; it is kept so back presses and the
     * button handlers can dismiss it.
     */
    private PopupWindow mPopupWindow;
    /**
     * These buttons are re-bound to the latest popup layout by setButtonListeners; onClick reads
     * their labels to set the title.
     */
    private Button quanbudingdan;
    private Button daifukuan;
    private Button daishouhuo;
    private Button daifahuo;
    private Button daipingjia;
    private Button tuikuanheshouhou;
    private Button cancle;

    private String url;
    /**
     * Page requested by the next getOrderList call; 1 means replace the list, anything higher
     * means append to it.
     */
    private int page = 1;
    private int size = 10;
    @ViewInject(R.id.order_list)
    private ListView listView;
    private OrderlistitemlayoutAdapter adapter;
    /**
     * Backing list for the adapter; created on a page-1 reply and extended in place on later
     * pages.
     */
    List<OrderListBean.DataBean> data;
    private PopupWindow popup;

    private OrderListBean mBean;
    String skucode;

    /**
     * Current status filter: empty or null for all orders, otherwise "1" to "5", matching the
     * labels set in prepareData.
     */
    String type;

    @ViewInject(R.id.img_no)
    private ImageView img_no;
    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registration must happen before the post below so this activity's own refresh subscriber
        // receives it.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        skucode = getIntent().getStringExtra("skucode");
        dialog = new MyProcessDialog(this);
        initPtrClassicFrameLayout();//刷新加载
        MyApplication.getInstance().addActivity(this);
        // Posting an int under the "refresh" tag reaches every registered refresh subscriber,
        // including this one, which resets the page and refetches.
        EventBus.getDefault().post(0, "refresh");
    }

    /**
     * Other screens can post to this tag to make the list reload from page 1 with the current
     * filter.
     */
    @Subscriber(tag = "refresh")//刷新订单
    public void refresh(int i) {
        page = 1;
        getOrderList(type);
    }

    @Override
    protected void prepareData() {
        getOrderList(type);
        // Status codes map to titles: 1 pending payment, 2 awaiting shipment, 3 awaiting receipt,
        // 4 awaiting review, 5 refund or after-sales; an unknown code leaves the title unchanged.
        if (TextUtils.isEmpty(type)) {
            tv_order_type.setText("全部订单");
        } else {
            if (type.equals("1")) {
                tv_order_type.setText("待付款");
            } else if (type.equals("2")) {
                tv_order_type.setText("待发货");
            } else if (type.equals("3")) {
                tv_order_type.setText("待收货");
            } else if (type.equals("4")) {
                tv_order_type.setText("待评价");
            } else if (type.equals("5")) {
                tv_order_type.setText("退款/售后");
            }
        }
        tv_order_type.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // A second tap while the popup is open is ignored, so only one popup exists at a
                // time.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    return;
                } else {
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.window_popup, null);

                    mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.setAnimationStyle(R.style.Popupwindow);
                    // The popup spans the screen width and is anchored to the bottom-left of the
                    // window containing the title view.
                    mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    // Listeners must be attached after each inflate, because every tap creates a
                    // fresh layout with new button instances.
                    setButtonListeners(layout);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open status popup and leaves the activity only on a second press.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            finish();
        }
    }

    private void setButtonListeners(LinearLayout layout) {
        quanbudingdan = (Button) layout.findViewById(R.id.quanbudingdan);
        daifukuan = (Button) layout.findViewById(R.id.daifukuan);
        daishouhuo = (Button) layout.findViewById(R.id.daishouhuo);
        daifahuo = (Button) layout.findViewById(R.id.daifahuo);
        daipingjia = (Button) layout.findViewById(R.id.daipingjia);
        tuikuanheshouhou = (Button) layout.findViewById(R.id.tuikuanheshouhou);
        cancle = (Button) layout.findViewById(R.id.cancel);
        quanbudingdan.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        tuikuanheshouhou.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    private void getOrderList(final String status) {
        // The endpoint is the host resource followed by the order_list path resource.
        url = getResources().getString(R.string.host).concat(getResources().getString(R.string.order_list));
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        // The status field is omitted entirely for the all-orders filter instead of being sent
        // empty.
        if (!TextUtils.isEmpty(status)) {
            params.addBodyParameter("status", status);
        }
        if (skucode != null && !skucode.equals("")) params.addBodyParameter("skucode", skucode);
        // Page and size are sent as strings; with size 10, page 3 asks for orders 21 to 30.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("size", "" + size);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("tgp", responseInfo.result.toString());
                try {
                    Gson gson = new Gson();
                    // The reply is parsed once as MainBean just to read the result code, then
                    // parsed again as OrderListBean only when the code is 0.
                    MainBean mb = gson.fromJson(responseInfo.result.toString(), MainBean.class);
                    Log.d("code=============>", "" + mb.getCode());

                    if (mb.getCode() == 0) {
                        mBean = gson.fromJson(responseInfo.result.toString(), OrderListBean.class);
                        // For page 1 a new adapter is created with the status, so switching
                        // filters rebuilds the rows. For later pages the new orders are appended
                        // to the existing list.
                        if (page == 1) {
                            data = mBean.getData();
                            adapter = new OrderlistitemlayoutAdapter(OrderList.this, data, status);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            data.addAll(mBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // The empty image follows the combined list size, so it hides again once
                        // any orders are present.
                        if (data.size() == 0) {
                            img_no.setVisibility(View.VISIBLE);
                        } else {
                            img_no.setVisibility(View.GONE);
                        }
                    } else if (-401 == mb.getCode()) {
                        //用户未登录
                        makeText("用户未登录");
                        // A -401 code means the session is not logged in. The saved username and
                        // password are blanked so they are not reused, and this screen closes
                        // behind the login screen.
                        startActivity(new Intent(OrderList.this, LoginUI.class));
                        Util.setStringData(OrderList.this, "STSHD", "username", "");
                        Util.setStringData(OrderList.this, "STSHD", "password", "");
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("order", "", e, "/OrderList/getOrderList/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the load-more increment so the same page is requested again; for example,
                // if a request for page 3 fails, page drops back to 2 and the next pull-up asks
                // for 3 again.
                if (page > 1) {
                    page--;
                }
                makeText(s);
            }
        });
    }


    private void initPtrClassicFrameLayout() {
        // Pulling moves the header at 1/1.5 of the finger distance, and a refresh triggers once
        // the header is pulled to 1.2 times its height.
        mPtrClassicFrameLayout.setResistance(1.5f);//拉动加载弹性
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // With pull-to-refresh off, the refresh starts when the finger is released, not while the
        // header is still being dragged.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        //支持上拉加载
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The fetch starts 3000 ms after the pull. refreshComplete is called right after
                // the request is sent, so the header closes before the reply arrives.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        getOrderList(type);
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Moves on to the next page; if the request fails, onFailure moves the
                        // page back.
                        page++;
                        getOrderList(type);
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy keeps the event bus from holding on to and delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Any choice except cancel starts the new filter from page 1.
        if (i != R.id.cancel) page = 1;
        if (i == R.id.cancel) {
            mPopupWindow.dismiss();
        } else if (i == R.id.quanbudingdan) {
            // The status is passed to getOrderList directly, and type is updated right after so
            // later refreshes and load-mores keep the chosen filter.
            getOrderList("");
            type = "";
            tv_order_type.setText(quanbudingdan.getText());
            mPopupWindow.dismiss();

        } else if (i == R.id.tuikuanheshouhou) {
            getOrderList("5");
            type = "5";

            tv_order_type.setText(tuikuanheshouhou.getText());
            mPopupWindow.dismiss();
        } else {
            // The remaining status buttons use the codes 1 to 4, in the same pattern as above.
            switch (v.getId()) {
                case R.id.daifukuan:
                    getOrderList("1");
                    type = "1";
                    tv_order_type.setText(daifukuan.getText());
                    mPopupWindow.dismiss();
                    break;
                case R.id.daishouhuo:
                    getOrderList("3");
                    type = "3";
                    tv_order_type.setText(daishouhuo.getText());
                    mPopupWindow.dismiss();
                    break;
                case R.id.daifahuo:
                    getOrderList("2");
                    type = "2";
                    tv_order_type.setText(daifahuo.getText());
                    mPopupWindow.dismiss();
                    break;
                case R.id.daipingjia:
                    getOrderList("4");
                    type = "4";
                    tv_order_type.setText(daipingjia.getText());
                    mPopupWindow.dismiss();
                    break;
            }
        }

    }
}
