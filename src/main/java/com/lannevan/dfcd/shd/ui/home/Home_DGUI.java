/*
 * Shows a paged list fetched from the server, with pull-down refresh and pull-up load-more.
 * setControlBasis builds the progress dialog and the pull layout, then prepareData requests page
 * 1. get_dgdata posts ch, page and size. For page 1 it rebuilds the adapter; for later pages it
 * appends to mlist. The page field is shared by the refresh and load-more handlers and by the
 * failure callback, which steps it back so that a failed page is requested again.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Home_DG_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.Home_DG_Bean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 订购达人列表
 */
@ContentView(R.layout.home_top_view)
public class Home_DGUI extends BaseUI {
    /**
     * 1-based page number sent with each request; size is the page length.
     */
    private int page = 1;
    private int size = 10;
    @ViewInject(R.id.dgdr_list)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Decides whether get_dgdata shows the progress dialog; onPause clears it and nothing sets it
     * back.
     */
    private boolean mFlag = true;
    List<Home_DG_Bean> mlist;
    private Home_DG_Adapter adapter;
    @ViewInject(R.id.list_top)
    private ListView listView;
    MyProcessDialog dialog;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("订购达人");
        dialog = new MyProcessDialog(this);
        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        get_dgdata();
    }
    private void get_dgdata() {
        if (mFlag) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", size + "");
        String url = getResources().getString(R.string.host).concat(getString(R.string.getorderdesclist));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try{
                    List<Home_DG_Bean> list = JSONArray.parseArray(bean.getData(),Home_DG_Bean.class);
                    // Page 1, from the first load or a refresh, replaces the list and the adapter
                    // so that rows from earlier pages are dropped; later pages only append and
                    // notify.
                    if(page == 1){
                        mlist = list;
                        adapter  = new Home_DG_Adapter();
                        adapter.setList(mlist);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        mlist.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("index", "", e, "/Home_DGUI/get_dgdata/onSuccess");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String message) {
                // Example: loading page 3 fails, page goes back to 2, and the next load-more asks
                // for page 3 again; page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                dialog.dismiss();
            }
        });
    }

    private void initPtrClassicFrameLayout() {
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs after a fixed 2000 ms delay, and refreshComplete closes the
                // header right after the request is issued.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        prepareData();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // There is no end-of-list check here, so every pull increments the page
                        // and sends another request, even after a page came back empty.
                        page++;
                        get_dgdata();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 暂停时关闭进度框，之后的加载不再显示进度框
     */
    @Override
    protected void onPause() {
        super.onPause();
        mFlag = false;
        dialog.dismiss();
    }
}
