/*
 * Shows the user's collected goods as a paged list backed by the collect API. When the activity is
 * created, the views are injected and page 1 is fetched. The pull frame is then wired so that
 * pull-down reloads from page 1 and pull-up appends the next page. Both paths go through
 * get_goodsdata, whose flag chooses between building a fresh adapter with its click handlers and
 * appending to the existing one. page, list, a_Adapter and iscomplete are the state these paths
 * share. Tapping a row opens its detail page in a web screen, and a confirmed long press asks the
 * server to drop the item and removes it from the shown rows.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Collection_a_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CollectGoodsBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏 商品收藏
 */
public class Collection_a extends Fragment {

    /**
     * Root view from getView, used as the injection target; it is null until onActivityCreated
     * runs.
     */
    View v;
    @ViewInject(R.id.collection_list)
    ListView listView;
    /**
     * Created only by a replacing load. Appends and deletions go through it, and load-more uses
     * its null state to tell whether any page has loaded yet.
     */
    private Collection_a_Adapter a_Adapter;
    private List<CollectGoodsBean> list;
    /**
     * Progress dialog shown for each list request; it is built in onActivityCreated, so
     * get_goodsdata cannot run before that point.
     */
    MyProcessDialog dialog;

    private Handler mHandler;
    @ViewInject(R.id.ptr_list)
    PtrFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.img_on)
    ImageView no_img;
    /**
     * page is 1-based. Load-more increments it before fetching and a failed fetch takes it back;
     * each request sends it as pageindex with pagesize size, which is 10 rows.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set after each successful load when the server's reported page is below the page just
     * requested, e.g. server page 2 after asking for page 3 gives true; while true, load-more
     * sends nothing.
     */
    boolean iscomplete = false;

    //返回碎片fragment界面
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View acView = inflater.inflate(R.layout.collection_list, container, false);

        return acView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        v = getView();
        // Injection needs the inflated view, so it happens here and not in onCreateView; the
        // @ViewInject fields stay null until this line.
        ViewUtils.inject(this, v);
        // The dialog must exist before the first get_goodsdata call, because that method shows it
        // straight away.
        dialog = new MyProcessDialog(getActivity());
        //获取商品数据
        get_goodsdata(false);
        initPtrClassicFrameLayout();
    }

    /**
     * 获取商品数据
     */
    private void get_goodsdata(final boolean bol) {
        // bol false replaces the list with a new adapter and listeners; bol true appends to
        // a_Adapter, which load-more only requests once that adapter exists.
        dialog.show();
        RequestParams params = new RequestParams();
        // The stored token is read again on each call; the detail URL and the delete request send
        // it the same way.
        params.addBodyParameter("token", Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("pageindex", page+"");
        params.addBodyParameter("pagesize", size+"");
        // The base host comes from a string resource and the endpoint path is appended to it.
        String url = getResources().getString(R.string.host) + "/api/app/collect/getcollectspu" ;
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // list holds the page just parsed; a further page is then added to the rows shown.
                    list = JSONArray.parseArray(baseBean.getData(),CollectGoodsBean.class);
                    if(!bol){
                        // A new adapter holds only this page, which is how a pull-down refresh
                        // with page 1 drops the rows of earlier pages.
                        a_Adapter = new Collection_a_Adapter();
                        a_Adapter.setList(list);
                        listView.setAdapter(a_Adapter);

                        // The listeners read the field list at click time rather than capturing
                        // this page, so after an append their positions index every shown row.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), NearShopWebUI.class);
                                // The asset page gets the row's spuid, channel 1 and the stored
                                // token as query values; e.g. spuid 42 gives
                                // ProductDetails.html?sid=42&ch=1&token= followed by the token.
                                intent.putExtra("url","file:///android_asset/h5/ProductDetails.html?"
                                        +"sid="+list.get(position).getSpuid()
                                        +"&ch="+1
                                        +"&token="+Util.getDataOut(getActivity(), "token"));
                                startActivity(intent);
                            }
                        });

                        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                                customBuilder.setMessage("确定删除收藏商品吗？");
                                customBuilder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The spuid is read before the removal; removing
                                                // first would shift the next row into this position.
                                                int spuid = list.get(position).getSpuid();
                                                // The server request runs without waiting for its
                                                // reply, and the row is removed locally at once,
                                                // whatever the server answers.
                                                get_delete_goods(spuid);
                                                list.remove(position);
                                                dialog.dismiss();
                                                a_Adapter.notifyDataSetChanged();
                                            }
                                        });
                                customBuilder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                customBuilder.create().show();
                                // Returning true consumes the long press, so the normal click
                                // handler does not also open the detail page.
                                return true;
                            }
                        });
                    }else{
                        a_Adapter.addList(list);
                        list = a_Adapter.getList(); // the rows taken and deleted are the ones shown, all pages
                        a_Adapter.notifyDataSetChanged();
                    }
                    if(baseBean.getPage()<page){
                        iscomplete = true;
                    }else{
                        iscomplete = false;
                    }
                    // The dialog is dismissed on both the success path and the parse-failure path,
                    // so a bad payload does not leave it showing.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Collection_a/get_goodsdata/onSuccess");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
               // This undoes load-more's increment but never goes below 1. E.g. page moved from 2
               // to 3 and the fetch failed, so page returns to 2 and the next pull-up asks for 3
               // again.
               if (page > 1) {
                   page--;
               }
               dialog.dismiss();
            }
        });


    }

    private void initPtrClassicFrameLayout() {

        // The header needs 1.2 times its height with 1.5 resistance, refreshes only on release,
        // stays open while refreshing, and closes over 200 and 1000 ms.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload is posted 2000 ms after the pull begins.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left in the meantime.
                        if (!isAdded()) {
                            return;
                        }
                        page = 1;
                        get_goodsdata(false);
                        // The header is closed right after the request is queued, not when data
                        // arrives; the progress dialog covers the wait.
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // page is incremented before the request, so get_goodsdata sends the next
                        // pageindex. Before a first page has loaded, page 1 is loaded as a new list.
                        if (!iscomplete) {
                            if (a_Adapter != null) {
                                page++;
                            }
                            get_goodsdata(a_Adapter != null);
                        }
                        // This runs even when iscomplete skipped the request, so the footer closes
                        // in every case.
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });

    }



    /**
     * 删除收藏商品
     * @param spuid
     */
    private void get_delete_goods(int spuid){

        // POST through the application-wide HTTP client. Only a reply whose code field is the
        // string "0" shows a toast.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token",Util.getDataOut(getActivity(),"token"));
        params.addBodyParameter("spuid",spuid+"");
        params.addBodyParameter("ch","1");
        String  url = getResources().getString(R.string.host) +"/api/app/collect/delCollectSpu" ;
        MyApplication.hp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("----de------"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when the reply has no code field; that
                    // exception is logged in the catch below.
                    String code = jsonObject.getString("code");
                    if(code.equals("0")){
                        Toast.makeText(getActivity(),"删除商品成功",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Collection_a/get_delete_goods/onSuccess");
                }
            }
            // onFailure does nothing, so the row already removed locally stays removed and no
            // message is shown.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }




}
