/*
 * Shows the user's point total and a paged list of point records inside a pull-to-refresh layout.
 * getScore posts the token to the score URL and writes the total into a TextView, while
 * getScoreList posts the token with the page number and page size and either replaces or extends
 * the list. The field index is shared by the refresh handlers, the list request and its callbacks:
 * refresh resets it to 1, load-more raises it, and a failed later page lowers it again.
 * prepareData uses url_score and dialog, so setControlBasis must have run before it.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.lannevan.dfcd.shd.adapter.SignSocreAdapterAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.ScoreBean;
import com.lannevan.dfcd.shd.beans.SocreBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**签到记录和积分
 */
@ContentView(R.layout.scoreui)
public class SocreUI extends BaseUI {
    /**
     * One layout handles both pull-down refresh and pull-up load-more, through the handler set in
     * initPtrClassicFrameLayout.
     */
    @ViewInject(R.id.score_ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * The dialog is shown only around the point-total request, not the list request.
     */
    private MyProcessDialog dialog;
    @ViewInject(R.id.id_score)
    private TextView tv_score;
    @ViewInject(R.id.id_sign_record)
    private ListView lv_score;
    private String url_score, url_list;
    private SignSocreAdapterAdapter adapter;
    /**
     * Page number for the list request, starting at 1. Page 1 replaces the list and any higher
     * page is appended to it.
     */
    private int index = 1;
    private int size = 10;
    /**
     * Backing list handed to the adapter. It is extended in place, so the adapter sees rows from
     * later pages.
     */
    private List<SocreBean> mList;

    @Override
    protected void prepareData() {
        getScore(url_score);
        getScoreList();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("我的积分");
        dialog = new MyProcessDialog(this);
        // Built from the host resource plus the score path resource, so it is ready before
        // prepareData calls getScore.
        url_score = getResources().getString(R.string.host).concat(getResources().getString(R.string.get_score));
        initPtrClassicFrameLayout();
    }

    /**
     * 刷新和加载更多
     */
    private void initPtrClassicFrameLayout() {
        mPtrClassicFrameLayout.setResistance(1.5f);
        // Refresh starts only after the header is pulled to 1.2 times its own height.
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // With false, refresh starts when the finger is released, not as soon as the pull passes
        // the threshold.
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The work waits 2000 ms. refreshComplete runs right after the requests are sent,
                // not when their responses arrive, because both requests are asynchronous.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Reset to the first page so the list callback takes the replace branch
                        // and drops the old rows.
                        index = 1;
                        //发送请求
                        prepareData();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Move to the next page. onFailure undoes this if the request fails.
                        index++;
                        //请求下一页数据
                        getScoreList();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

        });
    }

    private void getScore(final String url){
        dialog.show();
        HttpUtils httpUtils=new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = Util.getDataOut(SocreUI.this,"token");
        requestParams.addBodyParameter("token", token);
        // The same ch value of 1 is sent with every request in these screens.
        requestParams.addBodyParameter("ch", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST,url,requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    Log.d("tgp",responseInfo.result.toString());
                    Gson gson=new Gson();
                    ScoreBean scoreBean =gson.fromJson(responseInfo.result.toString(),ScoreBean.class);
                    // Only code 0 updates the total. Any other code leaves the old text, but the
                    // dialog is still dismissed below.
                    if (scoreBean.getCode()==0){
                        tv_score.setText(scoreBean.getData().toString());
                    }
                    // The dialog is dismissed on every path: success, parse error and network
                    // failure.
                    dialog.dismiss();
                }catch (JsonSyntaxException e){
                    dialog.dismiss();
                    e.printStackTrace();
                    LogHandle.error("order","",e,"/SocreUI/getScore/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取积分列表
     */
    private void getScoreList(){
        RequestParams requestParams = new RequestParams();
        String s=Util.getDataOut(SocreUI.this,"token");
        requestParams.addBodyParameter("token", s);
        requestParams.addBodyParameter("ch", "1");
        requestParams.addBodyParameter("size", size+"");
        requestParams.addBodyParameter("index", index+"");
        String url= getResources().getString(R.string.host).concat(getString(R.string.selectPointsList));
        NetUtils.getNetUtils().send(url, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    Log.d("tgp",baseBean.getData().toString());
                    // The data field holds a JSON array string, parsed with fastjson into one
                    // SocreBean per record.
                    List<SocreBean> list = JSONArray.parseArray(baseBean.getData(),SocreBean.class);
                    // Page 1 builds a new adapter around the new list, which is how a refresh
                    // clears rows from earlier pages.
                    if (index == 1) {
                        mList = list;
                        adapter = new SignSocreAdapterAdapter();
                        adapter.setList(mList);
                        lv_score.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Later pages are appended to the same list object the adapter holds, so
                        // notifyDataSetChanged shows them.
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/SocreUI/getScoreList/onSuccess");
                }
            }
            @Override
            public void onFailure(String s) {
                // Undo the increment so the next load-more asks for the same page again. Page 1 is
                // never reduced below 1.
                if (index > 1) {
                    index--;
                }
            }
        });

    }

}
