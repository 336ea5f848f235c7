/*
 * Looks up suppliers whose shop name matches the keyword passed in the "key" extra and lists them.
 * get_data posts one request for the first page of up to 10 results and parses the reply with Gson
 * into MallShopBean. A non-empty result is bound to the ListView through Mall_ShopLv_Adapter, and
 * tapping a row opens ShopDetail for that supplier's id. An empty result or a network failure
 * shows the img_no placeholder instead.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.lannevan.dfcd.shd.adapter.Mall_ShopLv_Adapter;
import com.lannevan.dfcd.shd.beans.MallShopBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.List;

//厂商列表
@ContentView(R.layout.mall_shoplist)
public class Mall_Shop extends BaseUI {

    @ViewInject(R.id.shop_list)
    ListView listView;
    private String keywords;
    @ViewInject(R.id.img_no)
    private ImageView img_no;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("供应商列表");
        // The keyword may be null if the caller set no "key" extra; it is sent unchanged as the
        // shopname filter in get_data.
        keywords = getIntent().getStringExtra("key");
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        get_data();
    }

    /**
     * Only page 1 with size 10 is requested and nothing loads further pages, so at most ten
     * suppliers are shown.
     */
    private void get_data() {
        RequestParams params = new RequestParams();
        String token = Util.getDataOut(this, "token");
        params.addBodyParameter("token", token);
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");
        params.addBodyParameter("shopname", keywords);
        // The endpoint is built by appending the glist path resource to the host resource.
        String url= getResources().getString(R.string.host).concat(getString(R.string.glist));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String  result = responseInfo.result.toString();
                    Gson gson = new Gson();
                    MallShopBean mallShopBean = gson.fromJson(result, MallShopBean.class);
                    final List<MallShopBean.DataBean> list = mallShopBean.getData();
                    // The adapter and click listener are attached only when the server returned at
                    // least one supplier; otherwise the empty-state image is revealed.
                    if (list.size()>0){
                        Mall_ShopLv_Adapter adapter = new Mall_ShopLv_Adapter(Mall_Shop.this, list);
                        listView.setAdapter(adapter);
                        // The listener reads the same final list the adapter was built from, so a
                        // row position maps directly to its bean.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(Mall_Shop.this, ShopDetail.class);
                                // The numeric supplier id goes into the intent as a string under
                                // "shop_id".
                                String id1 = String.valueOf(list.get(position).getId());
                                intent.putExtra("shop_id", id1);
                                startActivity(intent);
                            }
                        });
                    }else {
                        img_no.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Mall","",e,"/Mall_Shop/get_data/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogHandle.error("Mall","",e,"/Mall_Shop/get_data/onFailure");
                // The user gets a short toast, and the empty-state image replaces the list.
                Toast.makeText(Mall_Shop.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                img_no.setVisibility(View.VISIBLE);

            }
        });


    }
}
