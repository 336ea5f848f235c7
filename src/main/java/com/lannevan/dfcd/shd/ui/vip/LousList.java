/*
 * A paged order list filtered by the status extra. setControlBasis registers on EventBus, maps
 * status "0" to "6" onto a title and sets up pull-to-refresh, then prepareData loads page 1.
 * getDatas posts the token, status, page and a size of 10 to getfreeorderlist. Page 1 replaces the
 * list and the adapter, later pages are appended, and img_no shows when the list is empty. Pulling
 * down resets page to 1 and pulling up increments it, each after a 3-second delay. A "refresh"
 * event also reloads page 1.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.utils.Log;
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
import com.lannevan.dfcd.shd.adapter.LousListAdapter;
import com.lannevan.dfcd.shd.beans.LousBean;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单列表
 */

@ContentView(R.layout.louslist_activity)
public class LousList extends BaseUI {
    /**
     * 组件
     */
    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.lous_lsit)
    private ListView listView;
    private LousListAdapter mAdapter;
    @ViewInject(R.id.img_no)
    private ImageView img_no;

    /**
     * 变量
     */
    private LousBean mLousBean;
    /**
     * mList is the same list the adapter holds, so appending to it and calling
     * notifyDataSetChanged updates the rows in place.
     */
    private List<LousBean.DataBean> mList;
    private String status;
    /**
     * page starts at 1. Refresh and pull-down reset it, load-more increments it, and a failed
     * request rolls it back.
     */
    private int page = 1;
    private int size = 10;

    @Subscriber(tag = "refresh")
    public void refresh(int value) {
        page = 1;
        getDatas();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        status = getIntent().getStringExtra("status");
        // Requires the status extra. It also becomes the filter sent with every request, and any
        // value outside "0" to "6" leaves the title unset.
        if (status.equals("0")) {
            setTitle("全部订单");
        } else if (status.equals("1")) {
            setTitle("待发货");
        } else if (status.equals("2")) {
            setTitle("待收货");
        } else if (status.equals("3")) {
            setTitle("待评价");
        } else if (status.equals("4")) {
            setTitle("结算");
        }else if (status.equals("5")) {
            setTitle("待确认");
        }else if (status.equals("6")) {
            setTitle("退款/售后");
        }
        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        getDatas();
    }

    private void getDatas() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("status", status);
        params.addBodyParameter("ch", "1");
        // page and size are sent as decimal strings, for example "3" and "10".
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", size + "");

        String url = getResources().getString(R.string.host).concat("/api/app/order/getfreeorderlist");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.d("TGA", responseInfo.result.toString());
                    Gson gson = new Gson();
                    // The body is parsed twice: first as MainBean to read the code, then, when the
                    // code is 0, as LousBean for the order rows.
                    MainBean mMainBean = gson.fromJson(responseInfo.result.toString(), MainBean.class);
                    if (mMainBean.getCode() == 0) {
                        mLousBean = gson.fromJson(responseInfo.result.toString(), LousBean.class);
                        // Page 1 wraps the new list in a fresh adapter, which drops the earlier
                        // rows. Later pages append to mList, so page 1 must have loaded first.
                        if (page == 1) {
                            mList = mLousBean.getData();
                            mAdapter = new LousListAdapter(LousList.this, mList, status);
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mList.addAll(mLousBean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty check runs on the combined list, so img_no shows only when no
                        // loaded page produced any rows.
                        if (mList.size() == 0) {
                            img_no.setVisibility(View.VISIBLE);
                        } else {
                            img_no.setVisibility(View.GONE);
                        }
                    } else if (mMainBean.getCode() == -401) {
                        startActivity(new Intent(LousList.this, LoginUI.class));
                        Util.setStringData(LousList.this, "STSHD", "username", "");
                        Util.setStringData(LousList.this, "STSHD", "password", "");
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the load-more increment so the next pull-up asks for the same page again;
                // page is never taken below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void initPtrClassicFrameLayout() {
        // The header needs resistance 1.5 and a pull of 1.2 times its height, takes effect on
        // release rather than while pulling, and stays visible while refreshing.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 3000 ms before asking for page 1. refreshComplete runs as soon as the
                // request is sent, not when its reply arrives.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        getDatas();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Increments before the request, and onFailure decrements it again if the
                        // request fails.
                        page++;
                        getDatas();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in setControlBasis, so the closed activity no
        // longer receives "refresh" events.
        EventBus.getDefault().unregister(this);
    }
}
