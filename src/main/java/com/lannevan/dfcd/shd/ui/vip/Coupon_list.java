/*
 * Fragment that lists one kind of coupon, chosen by the "type" argument, page by page from the
 * coupon endpoint. The first load, pull-to-refresh and load-more share page and mList. Page 1
 * replaces the list and creates a new adapter, while higher pages append to mList and notify the
 * existing adapter. A failed request steps page back, and a -401 reply sends the user to login
 * after clearing the stored username and password.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Coupon_a_Adapter;
import com.lannevan.dfcd.shd.adapter.Coupon_b_Adapter;
import com.lannevan.dfcd.shd.adapter.Coupon_c_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CouponListBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class Coupon_list  extends Fragment{

    /**
     * Read from the arguments on each request; "1", "2" and "3" select the a, b and c adapters.
     */
    String type;

    @ViewInject(R.id.coupon_list)
    ListView listView;

    /**
     * Page to request next, starting at 1, with size coupons per page.
     */
    int page=1;
    int size=10;

    /**
     * Holds every page loaded so far; null until a page 1 request succeeds.
     */
    private List<CouponListBean> mList;

    private Coupon_a_Adapter mA_adapter;
    private Coupon_b_Adapter mB_adapter;
    private Coupon_c_Adapter mC_adapter;

    View rootView;
    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are injected later, in onActivityCreated, once getView returns this layout.
        return  inflater.inflate(R.layout.coupon_view,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        // Fills listView and mPtrClassicFrameLayout, which are null before this call.
        ViewUtils.inject(this, rootView);
        // A view made again, after the pager dropped it, starts over from page 1 on its new list.
        page=1;
        get_data();
        initPtrClassicFrameLayout();

    }
    private void get_data(){
        RequestParams params=new RequestParams();
        // If the arguments are missing, the exception is logged and the request still goes out
        // without type and token.
        try{
            type=getArguments().getString("type");
            params.addBodyParameter("type",type);
            params.addBodyParameter("token", Util.getDataOut(getActivity(),"token"));

        }catch (Exception e){
            e.printStackTrace();
            LogHandle.error("Log","",e,"/Coupon_list/get_data/");

        }

        params.addBodyParameter("ch","1");
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("size",size+"");
        String url = getResources().getString(R.string.host).concat(getString(R.string.showCoupon));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try{
                    if(bean.getCode().equals("0")){
                        // The data field is parsed as a JSON array of coupons.
                        List<CouponListBean> tlist=JSONArray.parseArray(bean.getData(),CouponListBean.class);

                        // Page 1, from the first load or a refresh, swaps in a new list and
                        // adapter; a type other than 1 to 3 sets no adapter.
                        if(page==1){
                            mList=tlist;
                            if(type.equals("1")){
                                mA_adapter=new Coupon_a_Adapter();
                                mA_adapter.setList(mList);
                                listView.setAdapter(mA_adapter);
                                mA_adapter.notifyDataSetChanged();
                            }
                            else if(type.equals("2")){
                                mB_adapter=new Coupon_b_Adapter();
                                mB_adapter.setList(mList);
                                listView.setAdapter(mB_adapter);
                                mB_adapter.notifyDataSetChanged();
                            }
                            else if(type.equals("3")){
                                mC_adapter=new Coupon_c_Adapter();
                                mC_adapter.setList(mList);
                                listView.setAdapter(mC_adapter);
                                mC_adapter.notifyDataSetChanged();
                            }
                        }else{
                            // Later pages append to mList, the list handed to the adapter on page
                            // 1.
                            mList.addAll(tlist);
                            if(type.equals("1")){
                                mA_adapter.notifyDataSetChanged();
                            }
                            if(type.equals("2")){
                                mB_adapter.notifyDataSetChanged();
                            }
                            if(type.equals("3")){
                                mC_adapter.notifyDataSetChanged();
                            }

                        }
                    }
                    else if(bean.getCode().equals("-401")) {
                        // On -401, opens login, blanks the saved credentials and closes the host
                        // activity.
                        startActivity(new Intent(getActivity(), LoginUI.class));
                        Util.setStringData(getActivity(), "STSHD", "username", "");
                        Util.setStringData(getActivity(), "STSHD", "password", "");
                        getActivity().finish();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Coupon_list/get_data/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Example: a failed page 3 sets page back to 2, so the next load-more asks for
                // page 3 again; a failed page 1 leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });


    }

    private void initPtrClassicFrameLayout() {
        // Pull resistance is 1.5 and the header must travel 1.2 times its height; with
        // setPullToRefresh(false), refresh starts on release.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Runs after a fixed 2 s delay; refreshComplete closes the header right after the
                // request is sent, not when the reply arrives.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left in the meantime.
                        if (!isAdded()) {
                            return;
                        }
                        // A refresh reloads from page 1, which replaces the list.
                        page=1;
                        get_data();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // Moves to the next page; a failed request takes it back. Before a first
                        // page has loaded, page 1 is loaded instead.
                        if (mList != null) {
                            page++;
                        }
                        get_data();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }



}
