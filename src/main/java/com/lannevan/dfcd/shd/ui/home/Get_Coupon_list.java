/*
 * Fragment that lists coupons of one type, fetched page by page from the server and shown in a
 * ListView with pull-down refresh and pull-up load-more. The type argument sets the request
 * parameter and picks which of two adapters is used. page is shared state: refresh resets it to 1,
 * load-more increments it, and a failed request steps it back. The success handler reads page to
 * decide whether to replace the list or append to it. Tapping a row sends a claim request for that
 * coupon's id.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.LQCoupon_Adapter;
import com.lannevan.dfcd.shd.adapter.LQCoupon_Adapter_b;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CouponlqBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class Get_Coupon_list extends Fragment {

    /**
     * Set from getView() in onActivityCreated. It is the root for view injection and the context
     * for reading the token.
     */
    View rootView;

    private MyProcessDialog dialog;
    /**
     * Backing list of the active adapter. Later pages are appended into this same list, so the
     * adapter shows them after notifyDataSetChanged.
     */
    private List<CouponlqBean> mList;
    private LQCoupon_Adapter mLqCoupon_adapter;
    private LQCoupon_Adapter_b mLQCoupon_adapter_b;
    @ViewInject(R.id.coupon_list)
    ListView listView;

    /**
     * Read from the arguments in get_data. Only "1" and "2" reach an adapter branch.
     */
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_view, container, false);
    }

    /**
     * Views are injected from getView() only after onCreateView has inflated the layout. listView
     * and the pull layout stay null until then, so get_data and initPtrClassicFrameLayout must
     * follow the inject call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        ViewUtils.inject(this, rootView);
        dialog = new MyProcessDialog(getActivity());

        get_data();
        initPtrClassicFrameLayout();
    }

    /**
     * Current 1-based page and page size, sent with every list request.
     */
    private int page = 1;
    private int size = 10;

    /**
     * If reading the arguments or token throws, the error is logged and the request is still sent
     * without those fields.
     */
    private void get_data() {
        RequestParams params = new RequestParams();
        try {
            type = getArguments().getString("type");
            params.addBodyParameter("type", type);
            params.addBodyParameter("token", Util.getDataOut(rootView.getContext(), "token"));
        } catch (Exception e) {
            e.printStackTrace();
            LogHandle.error("Log", "", e, "/Get_Coupon_list/get_data/");
        }
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("size", "" + size);
        String url = getResources().getString(R.string.host).concat(getString(R.string.getyouhuijuan));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    List<CouponlqBean> beans = JSONArray.parseArray(bean.getData(), CouponlqBean.class);
                    // The first page replaces mList and creates a fresh adapter of the type's
                    // class. Later pages append to mList and notify the adapter made for page 1.
                    if (page == 1) {
                        mList = beans;
                        if (type.equals("1")) {
                            if (mList.size() == 0) {
                                Toast.makeText(getActivity(), "暂无平台优惠券数据！", Toast.LENGTH_SHORT).show();
                            }
                            mLqCoupon_adapter = new LQCoupon_Adapter();
                            mLqCoupon_adapter.setList(mList);
                            listView.setAdapter(mLqCoupon_adapter);
                            mLqCoupon_adapter.notifyDataSetChanged();
                        } else if (type.equals("2")) {
                            if (mList.size() == 0) {
                                Toast.makeText(getActivity(), "暂无供应商优惠券数据！", Toast.LENGTH_SHORT).show();
                            }
                            mLQCoupon_adapter_b = new LQCoupon_Adapter_b();
                            mLQCoupon_adapter_b.setList(mList);
                            listView.setAdapter(mLQCoupon_adapter_b);
                            mLQCoupon_adapter_b.notifyDataSetChanged();
                        }
                    } else {
                        // Relies on a page-1 response having set mList and the adapter. Otherwise
                        // the exception is caught and logged.
                        mList.addAll(beans);
                        if (type.equals("1")) {
                            mLqCoupon_adapter.notifyDataSetChanged();
                        } else if (type.equals("2")) {
                            mLQCoupon_adapter_b.notifyDataSetChanged();
                        }
                    }

                    // Set again on every response. position indexes into mList, which holds every
                    // page loaded so far.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int couponid = mList.get(position).getId();
                            takeCoupon(couponid);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index", "", e, "/GetYouhuiUI/prepareData/setOnClickListener");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Undoing the load-more increment makes the next pull request the same page again.
                // page never drops below 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });

    }

    /**
     * Claims one coupon by id with the stored token. Code "0" shows the server's description,
     * "-105" shows an already-claimed notice, and other codes show nothing.
     */
    private void takeCoupon(int couponid) {
        String taketakeCoupon = getResources().getString(R.string.host)
                .concat(getString(R.string.getYHJ));
        String token = Util.getDataOut(rootView.getContext(), "token");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("couponid", couponid + "");
        params.addBodyParameter("ch", "1");
        NetUtils.getNetUtils().send(
                taketakeCoupon,
                params,
                new NetUtils.NetBack() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        try {
                            if (bean.getCode().equals("0")) {
                                Toast.makeText(getActivity(), bean.getDesc(), Toast.LENGTH_SHORT).show();
                            } else if (bean.getCode().equals("-105")) {
                                Toast.makeText(getActivity(), "已经领取了", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHandle.error("index", "", e, "/GetYouhuiUI/takeCoupon/setOnClickListener");
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Network failures show the message from NetUtils as a toast.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Pull distance is damped by a resistance of 1.5. A refresh triggers at 1.2 times the header
     * height when the finger is released, not during the pull.
     */
    private void initPtrClassicFrameLayout() {
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a 2000 ms delay, page advances and the next page is requested.
                // refreshComplete runs right after sending, before the response arrives.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        get_data();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts from page 1, so the success handler replaces the list
                        // instead of appending to it.
                        page = 1;
                        get_data();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }
}
