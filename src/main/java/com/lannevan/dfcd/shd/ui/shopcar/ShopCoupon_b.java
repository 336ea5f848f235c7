/*
 * Sends the same order-coupon request as ShopCoupon_a but keeps the supplier part of the reply.
 * After onActivityCreated injects the views into the inflated root, get_paltdata posts the token,
 * ch=1 and the "param" argument. It parses the reply with Gson and, on code 0, flattens every
 * supplier group's coupon list into the shoplist field.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Shop_CouponBean;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;

public class ShopCoupon_b extends Fragment {

    @ViewInject(R.id.shop_coupon_list)
    ListView listView;

    @ViewInject(R.id.img_on)
    ImageView no_img;

    View v;
    private String paramstr;
    /**
     * Flat list of every supplier's coupons from the latest code-0 reply; it is null until the
     * first such reply and is replaced, not appended to, on each one.
     */
    List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> shoplist;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_coupon_list, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        v=getView();
        ViewUtils.inject(this,v);
        get_paltdata();
    }

    private void get_paltdata() {
        // ShopCoupon.init puts "param"; a missing value reaches the server as the text "null"
        // through String.valueOf.
        paramstr=getArguments().getString("param");
        RequestParams params =new RequestParams();
        params.addBodyParameter("token",Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch","1");
        params.addBodyParameter("paramstr",String.valueOf(paramstr));
        // Same endpoint and parameters as ShopCoupon_a, so the two pages send two identical
        // requests and each reads a different part of the reply.
        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result=responseInfo.result.toString();
                    final Shop_CouponBean bean=new Gson().fromJson(result,Shop_CouponBean.class);
                    if (bean.getCode()==0){
                        //店铺优惠券
                        List<Shop_CouponBean.DataBean.SupplierCouponBean> shopList =  bean.getData().getSupplierCoupon();
                        // Each pass adds one supplier's coupons, so after the loop shoplist holds
                        // the coupons of every supplier group.
                        shoplist = new ArrayList<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean>();
                        for (int i=0;i<shopList.size();i++){
                            List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> coupons = shopList.get(i).getShopCoupon();
                            // A supplier whose coupon list is null adds nothing; groups of 2
                            // coupons, null and 3 coupons give a shoplist of 5.
                            if (coupons != null) {
                                shoplist.addAll(coupons);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed and logged with this method's path, and shoplist
                    // keeps its previous contents.
                    e.printStackTrace();
                    LogHandle.error("ShopCar","",e,"/ShopCoupon_b/get_paltdata/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


}
