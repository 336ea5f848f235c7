/*
 * Lists featured merchants page by page, with pull-to-refresh at the top and load-more at the
 * bottom. The shared counter cpage selects the page: refresh resets it to 1, and load-more
 * advances it. get_YZSJ then sends a POST with the current value and parses the reply with Gson. A
 * reply for page 1 replaces the list and the adapter. Any later page is appended to the same data
 * list. A failed request for a page above 1 moves the counter back, so the next load-more asks for
 * that page again.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.lannevan.dfcd.shd.adapter.Home_YZSJ_Lv_Adapter;
import com.lannevan.dfcd.shd.beans.YZSJ_Bean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@ContentView(R.layout.yz_listview)
public class Home_YZSJ_Activity extends BaseUI {
    @ViewInject(R.id.ptr_YZSJ)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.yz_lsit)
    ListView listView;

    /**
     * Number of the page most recently requested, starting at 1. get_YZSJ reads it; the refresh
     * and load-more handlers change it, and so do failed requests.
     */
    int cpage = 1;
    /**
     * Page size, sent as the size parameter; nothing here changes it.
     */
    int csize = 10;
    /**
     * List owned by the adapter. Later pages are added to this same instance, so a page-1 reply
     * must have set it before any other page arrives.
     */
    List<YZSJ_Bean.DataBean> data;
    Home_YZSJ_Lv_Adapter yzsj_adapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("优质商家");
        MyApplication.getInstance().addActivity(this);
        initPtrClassicFrameLayout();

    }

    @Override
    protected void prepareData() {
        get_YZSJ();
    }

    /**
     * 数据请求
     */
    private void get_YZSJ() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        // Captured when the request is sent, so the callbacks know which page the reply belongs to
        // even if cpage changes in the meantime.
        final int page = cpage;
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("size", String.valueOf(csize));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.yzlist));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result.toString();
                    System.out.println("------------------------------" + result);
                    Gson gson = new Gson();
                    YZSJ_Bean yzsj_bean = gson.fromJson(result, YZSJ_Bean.class);
                    // A page-1 reply builds a new adapter over the reply's own list and drops
                    // anything loaded before. Any other page is appended to the existing list, and
                    // the current adapter is notified.
                    if (page == 1) {
                        data = yzsj_bean.getData();
                        yzsj_adapter = new Home_YZSJ_Lv_Adapter(Home_YZSJ_Activity.this, data);
                        listView.setAdapter(yzsj_adapter);

                    } else {
                        data.addAll(yzsj_bean.getData());
                        yzsj_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or updating, including a null data list, shows the
                    // exception message in a long toast and is logged.
                    Toast.makeText(Home_YZSJ_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    LogHandle.error("index", "", e, "/Home_YZSJ_Activity/get_YZSJ/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                System.out.println(s);
                // The counter is rolled back only if it still equals this request's page, so a
                // refresh or load-more started since then is not undone. Example: load-more sets
                // cpage to 3, the request fails, and cpage goes back to 2, so the next load-more
                // asks for page 3 again.
                if (page > 1 && cpage == page) {
                    cpage--;
                }
            }
        });

    }

    private void initPtrClassicFrameLayout() {

        // The pull must reach 1.2 times the header height against a resistance of 1.5. With
        // pull-to-refresh off, a refresh starts on release rather than during the pull.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // The two close durations are in milliseconds: 200 for the content to spring back and 1000
        // for the header.
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Runnable ru = new Runnable() {
                    public void run() {
                        cpage = 1;
                        get_YZSJ();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                };
                // The handler waits one second before it resets the page and sends the request.
                // refreshComplete runs right after the request is sent, not when the reply
                // arrives.
                mPtrClassicFrameLayout.postDelayed(ru, 1000);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                Runnable ru = new Runnable() {
                    public void run() {
                        // The page counter moves forward before the request and moves back if it fails.
                        cpage++;
                        get_YZSJ();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                };
                mPtrClassicFrameLayout.postDelayed(ru, 1000);
            }
        });
    }


}
