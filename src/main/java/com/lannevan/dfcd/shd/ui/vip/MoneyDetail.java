/*
 * Shows paged records from the getapplyrecod path in a pull-to-refresh list. GetApplyRecod POSTs
 * the stored token, a channel value, pageindex and pagesize. On a reply for page 1 it replaces the
 * list with a new adapter; on a reply for a later page it appends to the existing list. Pulling
 * down resets pageindex to 1 and loading more advances it, each after a 2-second delay. A failed
 * request for a later page steps pageindex back, so the next load-more asks for the same page
 * again.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import com.lannevan.dfcd.shd.adapter.GetApplyRecodAdapter;
import com.lannevan.dfcd.shd.beans.GetApplyBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@ContentView(R.layout.activity_moneydetail)
public class MoneyDetail extends BaseUI  {


    @ViewInject(R.id.money_listview)
    private ListView money_listview;
    @ViewInject(R.id.money_ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private GetApplyRecodAdapter mAdapter;
    /**
     * Null until the first page arrives; later pages are added to this list, which was handed to
     * the adapter, so notifyDataSetChanged is enough for them.
     */
    private List<GetApplyBean.DataBean> mList;
    /**
     * The 1-based page number sent with each request; it is shared between the requests, their
     * callbacks and the refresh handlers.
     */
    private int pageindex = 1;
    /**
     * The number of rows asked for per page, fixed at 10.
     */
    private int pagesize = 10;
    private GetApplyBean mGetApplyBean;


    @Override
    protected void back() {
        this.finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("申请提现记录");
        MyApplication.getInstance().addActivity(this);

        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        GetApplyRecod();

    }

    private void GetApplyRecod() {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", Util.getDataOut(MoneyDetail.this, "token"));
        params.addBodyParameter("ch", "1");
        // Captured so the callback acts on the page this request asked for, even if pageindex
        // changes before the reply arrives, for example when a refresh sets it to 1 while a page-3
        // request is pending.
        final int requestPage = pageindex;
        params.addBodyParameter("pageindex", pageindex +"");
        params.addBodyParameter("pagesize", pagesize +"");


        String url = getResources().getString(R.string.host)
                + "/api/app/userinfo/getapplyrecod";
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Gson gson = new Gson();
                try {
                    // A reply that is not valid JSON is dropped, with no change to the list or to
                    // pageindex.
                    mGetApplyBean = gson.fromJson(responseInfo.result.toString(), GetApplyBean.class);
                } catch (JsonParseException ex) {
                    return;
                }
                // Page 1 builds a fresh adapter over the reply's list, which also discards the
                // earlier pages after a refresh.
                if (requestPage == 1) {
                    mList = mGetApplyBean.getData();

                    mAdapter = new GetApplyRecodAdapter(MoneyDetail.this, mList);
                    money_listview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Appends a later page's rows; this relies on mList and mAdapter having been
                    // set by an earlier page-1 reply.
                    mList.addAll(mGetApplyBean.getData());
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolls back only if nothing has moved pageindex since. For example, load-more
                // sets it from 2 to 3, the page-3 request fails, and pageindex returns to 2 so the
                // next load-more asks for 3 again. Page 1 is never rolled back.
                if (requestPage > 1 && pageindex == requestPage) {
                    pageindex = requestPage - 1;
                }
            }
        });
    }

    private void initPtrClassicFrameLayout() {

        // Pull distance is divided by 1.5, and a refresh triggers on release once the pull reaches
        // 1.2 times the header height; the header stays shown while refreshing.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete runs right after the request is sent, not when its reply
                // arrives, so the header closes while the data may still be loading.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageindex =1;
                        GetApplyRecod();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Moving to the next page makes the response append to the list;
                        // with no list loaded yet, page 1 is requested instead.
                        pageindex = mList == null ? 1 : pageindex + 1;
                        GetApplyRecod();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

        });
    }
}
