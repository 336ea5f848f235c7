/*
 * Lists items fetched from the server page by page, with pull-down refresh, pull-up load-more and
 * an empty-state image. get_data(false) loads the page at index fresh and replaces the adapter and
 * items, while get_data(true) appends to both. Tapping a row opens NearShopWebUI with a local
 * goods page for that row's id. index and iscomplete are shared by the pull handlers and the
 * network callbacks. Load-more advances index only while iscomplete is false, and the callbacks
 * roll index back on failure and recompute iscomplete from each successful response.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Home_pt_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.Home_Ptorder_Bean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.home_prorder_list)
public class Home_Ptorder extends BaseUI {
    @ViewInject(R.id.home_proder_lsit)
    private ListView listView;
    private Home_pt_Adapter adapter;
    private List<Home_Ptorder_Bean> items;
    /**
     * 1-based page index sent to the server; size is the page length of 6.
     */
    private int index = 1;
    private int size = 6;
    @ViewInject(R.id.pt_list)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.img_no)
    private ImageView img_no;
    /**
     * Set from each successful response; while it is true, load-more sends no request.
     */
    boolean iscomplete = false;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("积分兑换");
        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        get_data(false);
    }

    /**
     * isload chooses append (load-more) or replace (first load or refresh); it is final because
     * the callback below reads it.
     */
    private void get_data(final boolean isload) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("index", index + "");
        params.addBodyParameter("size", size + "");
        String url = getResources().getString(R.string.host).concat(getString(R.string.getpagelist));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    final List<Home_Ptorder_Bean> list = JSONArray.parseArray(bean.getData(), Home_Ptorder_Bean.class);
                    if(!isload){
                        // An empty first page shows img_no and removes the previous adapter;
                        // a non-empty one hides img_no again.
                        if (list.size() > 0){
                            img_no.setVisibility(View.GONE);
                            // items is a separate ArrayList copy of the first page, so later pages
                            // can be appended to it for the click listener.
                            items = new ArrayList<Home_Ptorder_Bean>(list);
                            adapter = new Home_pt_Adapter();
                            adapter.setList(list);
                            listView.setAdapter(adapter);
                            // The click listener reads ids from items, which holds every loaded
                            // page, not from the adapter.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent= new Intent(Home_Ptorder.this.getActivity(),NearShopWebUI.class);
                                    intent.putExtra("url","file:///android_asset/h5/PointsGood.html?gid=" + items.get(position).getId() + "&ch=1&token=" + Util.getDataOut(Home_Ptorder.this.getActivity(), "token"));
                                    startActivity(intent);
                                }
                            });
                        }else {
                            img_no.setVisibility(View.VISIBLE);
                            listView.setAdapter(null);
                            adapter = null;
                        }
                    }else {
                        // Later pages go to both the adapter and items so that row positions match
                        // the ids read on click.
                        adapter.addList(list);
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Example: requesting index 3 while the response reports page 2 sets
                    // iscomplete and stops load-more. A later refresh resets index to 1 and
                    // recomputes the flag from its response.
                    if (bean.getPage() < index) {
                        iscomplete = true;
                    } else {
                        iscomplete = false;
                    }
                } catch (Exception e) {
                    // Parse failures are only logged: index stays advanced and iscomplete keeps
                    // its previous value.
                    e.printStackTrace();
                    LogHandle.error("index", "", e, "/Home_Ptorder/get_data/onSuccess");
                }
            }
            // On failure, an index already advanced by load-more is rolled back.
            @Override
            public void onFailure(String message) {
                if (isload) {
                    index--;
                }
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
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 2000 ms delay, a refresh restarts from index 1 and replaces
                        // the list rather than appending.
                        index = 1;
                        get_data(false);
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When iscomplete is true the header still closes, but no page is
                        // requested, so index stops growing.
                        if (!iscomplete) {
                            index++;
                            get_data(true);
                        }
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }
}
