/*
 * Shows a paged list of coupons in an XListView, and has a request that claims one coupon by its
 * id. prepareData makes the activity the list's load listener and requests page 1. Each later
 * onLoad(page) call from the list requests that page. Each list request posts ch, token, page and
 * a size of 10 to the host plus the coupon-list path. The success callback either rebuilds or
 * extends the shared list field, then hands the whole list to the adapter, and any failure shows a
 * network-disconnected toast.
 */
package com.lannevan.dfcd.shd.ui.home.coupon;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.mutils.xlist.XListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.CouponListAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.LqCouponBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:优惠券
 */
@ContentView(R.layout.getyouhuiui)
public class HomeCouponUI extends BaseUI implements XListView.IXListViewListener{
    /**
     * The list view whose load callbacks drive paging through onLoad.
     */
    @ViewInject(R.id.coupon_list)
    private XListView coupon_mgl;//优惠券列表显示

    private CouponListAdapter cAdapter;//优惠券适配器

    /**
     * Holds the coupons of all pages loaded so far. It stays null until the first successful
     * response, is replaced when page 1 arrives, and is passed whole to the adapter after every
     * success.
     */
    private List<LqCouponBean> list;
    @Override
    protected void back() {
       finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("优惠券领取");
    }

    @Override
    protected void prepareData() {
        coupon_mgl.setXListViewListener(this);
        getCouponList(1);
        cAdapter = new CouponListAdapter();
        coupon_mgl.setAdapter(cAdapter);
    }

    /**
     * 优惠券列表
     */
    private void getCouponList(int page){
        Utils.getUtils().showProgressDialog(this, "");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this,"token"));
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("size", String.valueOf(10));
        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getString(R.string.getyouhuijuan));  //优惠券列表
        // Kept as a final local so the anonymous callback can tell a first-page result from a
        // later one. Page 1 resets the list; page 2 adds its up-to-ten items after the first ten.
        final boolean firstPage = page == 1;
        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The first page starts a new list; later pages are appended to the pages
                // already loaded.
                List<LqCouponBean> pageList = JSONArray.parseArray(baseBean.getData(), LqCouponBean.class);//解析优惠卷
                // The null check also creates the list when a later page arrives before any page-1
                // response has succeeded, so addAll never runs on null.
                if (firstPage || list == null) {
                    list = new ArrayList<LqCouponBean>();
                }
                // A null parse result adds nothing, but the adapter is still refreshed with the
                // current list.
                if (pageList != null) {
                    list.addAll(pageList);
                }
                cAdapter.setList(list);
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
            }
        });

    }

    /**
     * 领取优惠券
     */
    private void takeCoupon(int id){
        Utils.getUtils().showProgressDialog(this, "");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this,"token"));
        // The coupon id is sent as a string form field, alongside the same ch and token as the
        // list request.
        requestParams.addBodyParameter("couponid", String.valueOf(id));
        String newUrl = getResources().getString(R.string.host);
        String httpurl = newUrl.concat(getString(R.string.getYHJ));//领取优惠券

        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only two response codes produce a message: "0" for a successful claim and "-105"
                // for a coupon already claimed. Any other code shows nothing.
                if (baseBean.getCode().equals("0")){
                    makeText("优惠券领取成功");
                }else if (baseBean.getCode().equals("-105")){
                    makeText("已经领取了");
                }
            }

            @Override
            public void onFailure(String error) {
               makeText("网络断开！");
            }
        });
    }

    /**
     * Passes the page number the list asks for straight to the list request; no page counter is
     * kept in this class.
     */
    @Override
    public void onLoad(int page) {
        getCouponList(page);
    }
}
