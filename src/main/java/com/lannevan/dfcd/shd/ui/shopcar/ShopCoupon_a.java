/*
 * Requests the order coupons from the server once the host activity is created and parses the
 * reply. onCreateView inflates the shared coupon-list layout. onActivityCreated then injects the
 * annotated views into that root with ViewUtils before get_paltdata runs, since injection needs
 * the inflated view. The request sends the session token, ch=1 and the "param" argument that
 * ShopCoupon sets. A reply code of 0 marks a usable answer, from which the platform coupon part is
 * read.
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
import android.widget.Toast;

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

import org.json.JSONObject;

public class ShopCoupon_a extends Fragment {

    @ViewInject(R.id.shop_coupon_list)
    ListView listView;
    private List<JSONObject> list=new ArrayList<JSONObject>();
    @ViewInject(R.id.img_on)
    ImageView no_img;

    View v;
    private String paramstr;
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
        // Requires arguments on the fragment; ShopCoupon.init supplies a Bundle, and
        // String.valueOf below turns a missing "param" into the text "null".
        paramstr=getArguments().getString("param");
        RequestParams params =new RequestParams();
        params.addBodyParameter("token",Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch","1");
        params.addBodyParameter("paramstr",String.valueOf(paramstr));
        // The endpoint is the host string resource followed by the getOrderCoupon path resource.
        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result=responseInfo.result.toString();
                    final Shop_CouponBean bean=new Gson().fromJson(result,Shop_CouponBean.class);
                    if (bean.getCode()==0){
                        //平台优惠券
                        bean.getData().getPlatCoupon();
                    }
                } catch (JsonSyntaxException e) {
                    // Only malformed JSON is caught here; it is printed and logged under the
                    // ShopCar tag with this method's path.
                    e.printStackTrace();
                    LogHandle.error("ShopCar","",e,"/ShopCoupon_a/get_paltdata/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // The reply can arrive after the fragment has been detached, when getActivity() is
                // null and no toast can be shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
