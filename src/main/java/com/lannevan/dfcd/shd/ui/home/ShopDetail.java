/*
 * Shows one shop's details and a paged grid of its goods, and lets the user follow or unfollow the
 * shop. prepareData reads the shop_id extra, then posts two requests: getShopDetail fills the
 * header views and getShopGV loads one page of goods into shop_gv. The follow checkbox posts to
 * the follow or unfollow endpoint according to its new state, and puts the box back if that
 * request fails. Pull-down resets page to 1 and pull-up increments it, and both reload through
 * getShopGV, whose callbacks share page, mData and mAdapter.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.GoodlistgridviewAdapter;
import com.lannevan.dfcd.shd.beans.GoodListBean;
import com.lannevan.dfcd.shd.beans.ShopBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 小店详情
 */
@ContentView(R.layout.shop_activity)
public class ShopDetail extends BaseUI {
    @ViewInject(R.id.title)
    private TextView title;//标题

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        title.setText("店铺详情");
        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        // getStringExtra returns null when the extra is absent, and every request below posts this
        // value as shopid.
        shop_id = getIntent().getStringExtra("shop_id");
        getShopDetail();
        getShopGV();
    }

    /**
     * 店铺详情
     */
    private void getShopDetail() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        // Each request in this class sends the same ch=1, stored token and shopid fields; only the
        // endpoint resource differs.
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("shopid", shop_id);
        String path = getResources().getString(R.string.host) +
                getResources().getString(R.string.homedet);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A malformed body jumps to the catch below and leaves every header view
                    // unchanged.
                    ShopBean sb = new Gson().fromJson(responseInfo.result.toString(), ShopBean.class);
                    BitmapUtils bitmapUtils = new BitmapUtils();
                    bitmapUtils.display(shop_img, sb.getData().getImg());
                    shop_name.setText(sb.getData().getName());
                    shop_shoucang.setText("收藏: " + sb.getData().getCollectcount() + "   好评率: " + sb.getData().getCmtgood());
                    shop_bianma.setText("供应商编码: " + sb.getData().getNum());
                    shop_quanbu.setText("全部商品: " + sb.getData().getProcount());
                    shop_shangxin.setText("上新商品: " + sb.getData().getNewcount());
                    shop_rexiao.setText("热卖商品: " + sb.getData().getHotcount());
                    // The state comes from the server's favorites flag; setChecked does not fire
                    // the click handler chick, so no follow request is sent here.
                    if (sb.getData().isIsfavorites()) {
                        shop_follow.setChecked(true);
                    } else {
                        shop_follow.setChecked(false);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves the header views as the layout defines them.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @ViewInject(R.id.shop_img)
    private ImageView shop_img;//头像

    @ViewInject(R.id.shop_name)
    private TextView shop_name;//店铺名称

    @ViewInject(R.id.shop_shoucang)
    private TextView shop_shoucang;//收藏好评率

    @ViewInject(R.id.shop_bianma)
    private TextView shop_bianma;//供应商编码

    @ViewInject(R.id.shop_quanbu)
    private TextView shop_quanbu;//全部商品

    @ViewInject(R.id.shop_shangxin)
    private TextView shop_shangxin;//上新商品

    @ViewInject(R.id.shop_rexiao)
    private TextView shop_rexiao;//热卖商品

    @ViewInject(R.id.shop_search)
    private EditText shop_search;

    @ViewInject(R.id.shop_gv)
    private GridView shop_gv;//商品

    @ViewInject(R.id.shop_follow)
    private CheckBox shop_follow;//关注

    @OnClick(R.id.shop_follow)
    private void chick(View v) {
        // The click has already toggled the box, so checked means the user has just followed and
        // unchecked means the user has just unfollowed.
        if (shop_follow.isChecked()) {
            MakeSure();
        } else {
            Cancel();
        }
    }

    @ViewInject(R.id.shop_detail)
    private LinearLayout shop_detail;

    @OnClick(R.id.shop_detail)
    private void shop_detail(View v) {
        // Opens the bundled ShopInfo page, for example shop 42 with token abc gives
        // ShopInfo.html?id=42&ch=1&token=abc.
        Intent intent = new Intent(this, NearShopWebUI.class);
        intent.putExtra("url", "file:///android_asset/h5/ShopInfo.html?id=" +
                shop_id + "&ch=1&token=" + Util.getDataOut(this, "token"));
        startActivity(intent);
    }

    //确定关注
    private void MakeSure() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("shopid", shop_id);
        String path = getResources().getString(R.string.host) +
                getResources().getString(R.string.gz);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Toast.makeText(ShopDetail.this, "关注成功", Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The click had already ticked the box, so a failed follow unticks it to match the
                // server.
                shop_follow.setChecked(false);
            }
        });
    }

    //取消关注
    private void Cancel() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("shopid", shop_id);
        String path = getResources().getString(R.string.host) +
                getResources().getString(R.string.qxgz);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Toast.makeText(ShopDetail.this, "取消成功", Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The click had already cleared the box, so a failed cancel ticks it again.
                shop_follow.setChecked(true);
            }
        });
    }

    @ViewInject(R.id.shop_ptr_fl)
    private PtrClassicFrameLayout shop_ptr_fl;
    /**
     * mGb holds the most recently parsed page, while mData is the list the adapter shows and grows
     * with each appended page.
     */
    private GoodListBean mGb;
    private List<GoodListBean.DataBean> mData;
    private GoodlistgridviewAdapter mAdapter;
    /**
     * Number of goods asked for per page.
     */
    private int size = 10;
    private String shop_id;//商铺id

    //商品
    private void getShopGV() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("shopid", shop_id);//店铺id
        params.addBodyParameter("page", page + "");
        // This snapshot lets the callbacks tell a stale response from the current one. For
        // example, a pull-up asks for page 3, then a refresh sets page to 1 before page 3 answers,
        // so the page-3 response sees 3 != 1 and is dropped.
        final int requestPage = page;
        params.addBodyParameter("size", size + "");
        String path = getResources().getString(R.string.host) +
                getResources().getString(R.string.homepro);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.d("TGP", responseInfo.result.toString());
                    if (requestPage != page) {
                        return;
                    }
                    Gson gson = new Gson();
                    mGb = gson.fromJson(responseInfo.result.toString(), GoodListBean.class);
                    // Page 1 replaces the list and builds a new adapter around it. Later pages are
                    // appended to mData; a response for a page other than the current one is dropped.
                    if (page == 1) {
                        // mData is whatever list the response holds, so it may be null, and later
                        // pages are then not appended until a page-1 response brings a list.
                        mData = mGb.getData();
                        mAdapter = new GoodlistgridviewAdapter(ShopDetail.this, mData);
                        shop_gv.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else if (mData != null && mGb.getData() != null) {
                        mData.addAll(mGb.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Steps page back so the next pull-up asks for the same page again: a failed page
                // 3 leaves page at 2, and the next pull-up requests 3. Page 1 is never
                // decremented, and a stale failure leaves the current page alone.
                if (requestPage == page && requestPage > 1) {
                    page--;
                }
            }
        });
    }

    //下拉刷新上拉加载
    private int page = 1;

    private void initPtrClassicFrameLayout() {
        // Pulling feels 1.5 times heavier, and the header must be dragged to 1.2 times its height
        // to trigger.
        shop_ptr_fl.setResistance(1.5f);
        shop_ptr_fl.setRatioOfHeaderHeightToRefresh(1.2f);
        // Refresh fires on release rather than while the finger is still pulling, and the header
        // stays shown during it.
        shop_ptr_fl.setPullToRefresh(false);
        shop_ptr_fl.setKeepHeaderWhenRefresh(true);
        shop_ptr_fl.setDurationToClose(200);
        shop_ptr_fl.setDurationToCloseHeader(1000);

        // PtrDefaultHandler2 takes both directions: pull-down calls onRefreshBegin and pull-up
        // calls onLoadMoreBegin.
        shop_ptr_fl.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 2000 ms wait the list restarts from page 1. refreshComplete closes the
                // header as soon as the request is sent, and the grid fills later when the
                // response arrives.
                shop_ptr_fl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getShopGV();
                        shop_ptr_fl.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                shop_ptr_fl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, and onFailure in getShopGV
                        // steps it back if that load fails.
                        page++;
                        getShopGV();
                        shop_ptr_fl.refreshComplete();
                    }
                }, 2000);
            }
        });
    }
}
