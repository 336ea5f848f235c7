/*
 * Shows a ranked product list fetched once from the server, and opens a product detail page when a
 * row is tapped. setControlBasis creates the progress dialog. get_topdata, called from
 * prepareData, shows that dialog before the POST and closes it on success, on a parse error and on
 * a network failure. The response's data string is parsed into Home_Top_Bean items, which back
 * both the adapter and the click handler. onDestroy closes the dialog if the activity ends while a
 * request is still running.
 */
package com.lannevan.dfcd.shd.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Home_Top_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.Home_Top_Bean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import java.util.List;

/**
 * top榜
 */

@ContentView(R.layout.home_top_view)
public class Home_TopUI extends BaseUI {

    @ViewInject(R.id.list_top)
    private ListView listView;

    /**
     * Created in setControlBasis and shared by get_topdata's callbacks and onDestroy, so
     * get_topdata relies on setControlBasis having run first.
     */
    MyProcessDialog dialog;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closing it here keeps a dialog that is still showing from outliving its activity's
        // window, for example when the user leaves before the response arrives.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void setControlBasis() {
        setTitle("TOP排行");
        dialog = new MyProcessDialog(this);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        get_topdata();
    }

    /**
     * 接口调用
     */
    private void get_topdata() {
        dialog.show();
        // The endpoint is the host string resource followed by the phlistjson path resource.
        String url = getResources().getString(R.string.host).concat(getString(R.string.phlistjson));
        String token = Util.getDataOut(this, "token");
        RequestParams params = new RequestParams();
        // Only the first page of ten items is requested; nothing here asks for later pages.
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", token);
        params.addBodyParameter("page", "1");
        params.addBodyParameter("size", "10");

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {

                try {
                    String data = bean.getData();
                    // The same list instance backs the adapter and the click listener below, so a
                    // row at position N maps to list.get(N). A parse failure throws into the
                    // catch, which logs it and closes the dialog.
                    final List<Home_Top_Bean> list = JSONArray.parseArray(data, Home_Top_Bean.class);
                    Home_Top_Adapter adapter = new Home_Top_Adapter();
                    adapter.setList(list);
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            int proid = list.get(position).getProid();
                            Intent intent = new Intent(Home_TopUI.this, NearShopWebUI.class);
                            // The detail page is a bundled HTML asset that gets the product id as
                            // sid. The token is read again at tap time, so the value stored at
                            // that moment is the one sent.
                            intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + proid + "&ch=1" + "&token=" + Util.getDataOut(Home_TopUI.this, "token"));
                            startActivity(intent);
                        }
                    });
                    // The dialog is closed only after the adapter and listener are in place; if
                    // parsing throws, the catch below closes it.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("index", "", e, "/Home_TopUI/get_topdata/onSuccess");
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(String strMsg) {
                // On a network failure the list stays empty and only the dialog is closed.
                dialog.dismiss();
            }
        });
    }

}
