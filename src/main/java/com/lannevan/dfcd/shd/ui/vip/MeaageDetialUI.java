/*
 * Shows one message's title and body. prepareData posts the message id from the launching intent's
 * extras, with a fixed "ch" of "1", to the message-info endpoint. When the JSON reply has code 0,
 * the title and content views are filled from it. The screen title comes from the "typeTitle"
 * value stored locally. Failed requests and non-zero codes leave the views unchanged, and
 * unparseable JSON is logged.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.os.Bundle;
import android.widget.TextView;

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
import com.lannevan.dfcd.shd.beans.MessageInfoBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

@ContentView(R.layout.messagedetailui)
public class MeaageDetialUI extends BaseUI {

    @ViewInject(R.id.id_msgcontent)
    private TextView tv_title_content;

    @ViewInject(R.id.id_msgtitle)
    private TextView tv_title_msg;

    @ViewInject(R.id.title)
    private TextView tv_title;
    private String title;
    private String id;

    private String url;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // The header text is whatever was last saved under "typeTitle", not something taken from
        // this message.
        title = Util.getDataOut(this,"typeTitle");
        tv_title.setText(title);
    }

    @Override
    protected void prepareData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, or without an "id" key, id stays null and is still posted.
            id = bundle.getString("id");
        }
        // The full address is the host resource followed by the message-info path resource.
        url = getResources().getString(R.string.host).concat(getResources().getString(R.string.MessageInfo));
        RequestParams params = new RequestParams();
        params.addBodyParameter("id",id);
        params.addBodyParameter("ch","1");
        //发送请求
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Gson gson = new Gson();
                    MessageInfoBean info = gson.fromJson(arg0.result.toString(), MessageInfoBean.class);
                    // Only code 0 fills the views, and any other code is ignored.
                    if (info.getCode() == 0) {
                        String content = info.getData().getContent();
                        String title = info.getData().getTitle();
                        tv_title_msg.setText(title);
                        tv_title_content.setText(content);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/MeaageDetialUI/prepareData/onSuccess");
                }
            }

        });
    }
}
