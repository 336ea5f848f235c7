/*
 * Lists the child items of one order so the user can pick one for after-sales service. get_data
 * posts the stored "shoid" order id to the order_info endpoint and, when the reply's code is 0,
 * shows the order's children. Tapping a child saves its id under "oid" and opens OrderShowlist_a
 * with the child's order id. The screen subscribes to the EventBus tag "refreshsh" to reload the
 * list, and unsubscribes in onDestroy.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
import com.lannevan.dfcd.shd.adapter.ShouhouitemAdapter;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.mall.OrderShowlist_a;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.shengqingshouhoulayout)
public class ShouHouUI extends BaseUI {
    @ViewInject(R.id.id_my_shouhoulist)
    private MyListviewForScrollview list;
    private ShouhouitemAdapter shouhouitemAdapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // Registration lets refresh receive "refreshsh" events, and the matching unregister in
        // onDestroy stops events from reaching a destroyed screen.
        EventBus.getDefault().register(this);

        setTitle("申请售后服务");

    }

    /**
     * The int payload is ignored, so any posted value just repeats the request.
     */
    @Subscriber(tag = "refreshsh")
    public void refresh(int a) {
        get_data();
    }

    @Override
    protected void prepareData() {
        get_data();
    }

    private void get_data() {
        String host = getResources().getString(R.string.host);
        String str = getResources().getString(R.string.order_info);
        String url = host.concat(str); // 网络链接
        // The order id is read from stored data under "shoid", not from the intent, so it must
        // have been saved before this screen opens.
        String id = Util.getDataOut(this, "shoid");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("oid", id);
        params.addBodyParameter("ch", "1");

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result.toString();
                    OrderDatailsbean orderbean = new Gson().fromJson(json, OrderDatailsbean.class);
                    // Replies with a non-zero code are ignored, and the list keeps what it showed
                    // before.
                    if (orderbean.getCode() == 0) {
                        final List<OrderDatailsbean.DataBean.ChildrenBean> children = orderbean.getData().getChildren();
                        // Each successful load replaces the adapter, so a refresh redraws the
                        // whole list.
                        shouhouitemAdapter = new ShouhouitemAdapter(ShouHouUI.this, children);
                        list.setAdapter(shouhouitemAdapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The child's own id is stored under "oid" for later screens,
                                // while the intent extra "oid" carries its order id instead. The
                                // two values differ.
                                Util.saveDataInto(ShouHouUI.this, "oid", children.get(position).getId() + "");

                                Intent intent = new Intent(ShouHouUI.this, OrderShowlist_a.class);
                                intent.putExtra("oid", children.get(position).getOrderid() + "");
                                startActivity(intent);
                            }
                        });

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/ShouHouUI/get_data/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport failure shows the same disconnected-network toast, whatever the
                // cause.
                makeText("网络断开！");
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and pairs with the register call in setControlBasis.
        EventBus.getDefault().unregister(this);
    }
}
