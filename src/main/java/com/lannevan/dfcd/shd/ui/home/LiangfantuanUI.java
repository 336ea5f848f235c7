/*
 * Shows the limited-time sale products in a grid, with pull-to-refresh and load-more. The page
 * field is both the page number sent with the request and the switch used when the response
 * arrives. If page is 1 at that moment, the grid gets a new adapter and click listener; otherwise
 * the reply is appended. Refresh resets page to 1 and load-more adds one, each after a two-second
 * delay. A failed request steps page back by one when it is above 1. Tapping an item opens its
 * detail page only when its sale has started; otherwise a toast is shown.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.lannevan.dfcd.shd.adapter.Home_LFT_Adapter;
import com.lannevan.dfcd.shd.beans.LfTBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@ContentView(R.layout.liangfantuanui)
public class LiangfantuanUI extends BaseUI {

   /* 限时抢*/

    @ViewInject(R.id.id_liangfantuan_gr)
    private GridView gv_liangfantuan;

    @ViewInject(R.id.ptr_lft_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Read when the request is built and read again when the reply arrives. So the value at
     * arrival time, not at send time, decides between replacing and appending.
     */
    private int page=1;
    /**
     * Page size, sent as the size parameter; nothing here changes it.
     */
    private int size=10;
    private Home_LFT_Adapter adapter;
    /**
     * List shared by the adapter and the click listener. Pages after the first are appended to it
     * in place, so existing positions stay valid.
     */
    List<LfTBean.DataBean> data;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("限时抢");
        initPtrClassicFrameLayout();

        MyApplication.getInstance().addActivity(this);
    }



    @Override
    protected void prepareData() {


        getLIangfantuanInfo();
    }

    /*
       * 请求具体数据*/


    private void getLIangfantuanInfo() {
        // The endpoint is the host string resource followed by the liangfantuan path resource.
        String url=getResources().getString(R.string.host).concat(getResources().getString(R.string.liangfantuan));
        String token = Util.getDataOut(this, "token");
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch","1");
        params.addBodyParameter("token",token);
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("size",size+"");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result.toString();
              try {
                  Gson gson=new Gson();
                  LfTBean bean = gson.fromJson(result, LfTBean.class);
                  // A reply that arrives while page is 1 replaces the data list and installs a new
                  // adapter and click listener. This happens on the first load and on every
                  // refresh.
                  if (page==1) {
                      data = bean.getData();
                      adapter = new Home_LFT_Adapter(LiangfantuanUI.this, data);
                      gv_liangfantuan.setAdapter(adapter);

                      gv_liangfantuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> parent, View view, int position, final long l) {
                              // The listener reads the data field at click time, so items appended
                              // later and lists replaced by a refresh are both reachable by
                              // position. Only isstart equal to 1 opens the product.
                              final int isstart = data.get(position).getIsstart();
                              final int proid = data.get(position).getProid();
                              int skiid=data.get(position).getSkiid();
                              System.out.println("=================================================="+skiid);
                              if (isstart==1){
                                  Intent intent = new Intent(LiangfantuanUI.this, NearShopWebUI.class);
                                  // Besides the sid, ch and token parameters that other detail
                                  // links also use, this link adds type=1, the item's unit id and
                                  // its skiid.
                                  intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + proid + "&ch=1" + "&token=" + Util.getDataOut(LiangfantuanUI.this, "token")+"&type=1"+"&unit="+ data.get(position).getProunitId()+"&skiid="+skiid);
                                  startActivity(intent);
                              }else {
                                  Toast.makeText(LiangfantuanUI.this,"活动还未开始！",Toast.LENGTH_LONG).show();
                                  Log.d("-----","--------"+isstart);
                              }

                          }
                      });
                  }else if (data != null && bean != null && bean.getData() != null) {
                      data.addAll(bean.getData());
                      adapter.notifyDataSetChanged();
                  }
              }catch (JsonSyntaxException e){
                  e.printStackTrace();
                  LogHandle.error("index", "", e, "/LiangfantuanUI/getLIangfantuanInfo/onSuccess");
              }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Steps the shared counter back by one whenever it is above 1, whichever request
                // failed. For example, a failed load-more for page 3 leaves page at 2, so the next
                // load-more asks for page 3 again. The network toast is shown on every failure.
                if (page>1) {
                    page-=1;
                }
                makeText("网络断开！");
            }
        });

    }
    /*刷新数据*/

    private void initPtrClassicFrameLayout() {

        // The pull must reach 1.2 times the header height against a resistance of 1.5. With
        // pull-to-refresh off, a refresh starts on release; the close durations are 200 ms and
        // 1000 ms.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Runnable ru = new Runnable() {
                    public void run() {
                        page=1;
                        getLIangfantuanInfo();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                };
                // Waits two seconds, then resets the page and requests again. refreshComplete runs
                // right after the request is sent, not when the reply arrives.
                mPtrClassicFrameLayout.postDelayed(ru, 2000);
            }

            @Override

            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                Runnable ru = new Runnable() {
                    public void run() {
                        // The counter advances before the request is sent, and onFailure undoes
                        // this if the request fails.
                        page+=1;
                        getLIangfantuanInfo();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                };
                mPtrClassicFrameLayout.postDelayed(ru,2000);
            }
        });
    }

}
