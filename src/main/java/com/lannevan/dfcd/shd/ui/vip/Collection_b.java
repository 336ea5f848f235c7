/*
 * Shows the shops the user has collected as a paged list fed by the collect API. The first page is
 * loaded as soon as the views are injected. Pull-down resets to page 1 and reloads, and pull-up
 * appends the next page; both go through get_data, whose flag picks between a fresh adapter with
 * listeners and an append to the current one. page, list, b_Adapter and iscomplete are the state
 * shared across these calls. A tap opens the shop's detail screen, and a confirmed long press
 * sends a delete and drops the row from the list at once.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.lannevan.dfcd.shd.adapter.Collection_b_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.Collection_shop;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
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
 * 收藏 商铺收藏
 */
public class Collection_b extends Fragment {

    /**
     * Root view used as the ViewUtils injection target; it stays null until onActivityCreated.
     */
    private View v;
    @ViewInject(R.id.collection_list)
    ListView listView;
    @ViewInject(R.id.ptr_list)
    PtrFrameLayout mPtrClassicFrameLayout;

    /**
     * Built only when get_data is called with false. A null value tells load-more that no page has
     * loaded yet.
     */
    private Collection_b_Adapter b_Adapter;
    private List<Collection_shop> list;
    @ViewInject(R.id.img_on)
    ImageView no_img;
    /**
     * Shown during each list request; it must be created before get_data is first called.
     */
    private MyProcessDialog dialog;
    /**
     * page starts at 1, load-more raises it and a failed load takes it back. Each request asks for
     * size rows, which is 10, starting at pageindex page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Becomes true when the server reports a page lower than the one requested; load-more then
     * stops sending requests until a later load clears it.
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
        // The injected fields, including the list and the pull frame, are null before this call,
        // so it must come before get_data and the pull setup.
        ViewUtils.inject(this, v);
        dialog = new MyProcessDialog(getActivity());
        //获取数据
        get_data(false);
        initPtrClassicFrameLayout();
    }

    //获取收藏店铺数据
    private void get_data(final boolean bol) {
        // With bol false the adapter and both listeners are rebuilt for this page; with bol true
        // the page is appended to b_Adapter, which load-more only asks for once it exists.
        dialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("pageindex", String.valueOf(page));
        params.addBodyParameter("pagesize", size+"");
        // The endpoint is appended to the host string resource; the token, channel 1 and paging
        // values go in the request body.
        String url = getResources().getString(R.string.host) + "/api/app/collect/getCollerShop";
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The raw data is logged under the tag tgp before parsing, outside the try block.
                Log.d("tgp",baseBean.getData().toString());
                try {
                    // list holds the page just parsed; a further page is then added to the rows shown.
                    list = JSONArray.parseArray(baseBean.getData(),Collection_shop.class);
                    if(!bol){
                        // The new adapter holds only this page, so a refresh at page 1 discards
                        // the rows appended earlier.
                        b_Adapter = new Collection_b_Adapter();
                        b_Adapter.setList(list);
                        listView.setAdapter(b_Adapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ShopDetail.class);
                                // The shop id is passed to the detail screen as a string extra
                                // under shop_id.
                                intent.putExtra("shop_id",String.valueOf(list.get(position).getShopid()));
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
                                                // The row's id, not its shopid, is sent to the
                                                // server as shopid, and it is read before the row is
                                                // removed so the position still points at it.
                                                int id = list.get(position).getId();
                                                get_delete_shop(id);
                                                // The removal is local and immediate; it does not
                                                // wait for the delete reply.
                                                list.remove(position);
                                                dialog.dismiss();
                                                b_Adapter.notifyDataSetChanged();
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

                                // Consuming the long press keeps the tap handler from also opening
                                // the shop.
                                return true;
                            }
                        });
                    }else{
                        b_Adapter.addList(list);
                        list = b_Adapter.getList(); // the rows taken and deleted are the ones shown, all pages
                        b_Adapter.notifyDataSetChanged();
                    }
                    if(baseBean.getPage()<page){
                        iscomplete = true;
                    }else{
                        iscomplete = false;
                    }
                    // The dialog is dismissed after a good load, and the catch below dismisses it
                    // after a parse error.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Collection_b/get_data/onSuccess");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
               // This reverses load-more's increment while keeping page at least 1; e.g. a failed
               // fetch of page 4 sets page back to 3, so the next pull-up retries page 4.
               if (page > 1) {
                   page--;
               }
               dialog.dismiss();
            }
        });


    }

    private void initPtrClassicFrameLayout() {

        // The pull needs 1.2 times the header height at 1.5 resistance, triggers on release, keeps
        // the header open during refresh, and closes over 200 and 1000 ms.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload waits 2000 ms after the pull starts.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left in the meantime.
                        if (!isAdded()) {
                            return;
                        }
                        page = 1;
                        get_data(false);
                        // The header closes once the request is queued; the progress dialog, not
                        // the header, shows the wait for data.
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
                        // page is raised before get_data so the request carries the next
                        // pageindex. Before a first page has loaded, page 1 is loaded as a new list.
                        if (!iscomplete) {
                            if (b_Adapter != null) {
                                page++;
                            }
                            get_data(b_Adapter != null);
                        }
                        // The footer is closed whether or not a request was sent.
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });

    }


    /**
     * 删除收藏店铺
     * @param id
     */
    private void get_delete_shop(int id){

        // Sends the delete as a POST through the shared HTTP client without waiting; only a code
        // of "0" leads to a toast.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token",Util.getDataOut(getActivity(),"token"));
        params.addBodyParameter("shopid",id+"");
        params.addBodyParameter("ch","1");
        String  url = getResources().getString(R.string.host) +"/api/app/collect/delCollectShop" ;
        MyApplication.hp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply with no code field throws JSONException here, which the catch below
                    // logs.
                    String code = jsonObject.getString("code");
                    if(code.equals("0")){
                        Toast.makeText(getActivity(),"删除店铺成功",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Collection_b/get_delete_shop/onSuccess");
                }



            }
            // Network failures are not reported, and the row already removed from the list is not
            // put back.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });


    }




}
