/*
 * Collects a new contact person's name and phone number and submits them as a change request. The
 * endpoint is built from resources in prepareData and handed to changeCommit on each button click.
 * changeCommit checks both fields, posts them with the stored token, and on a success code posts
 * refresh events and closes. Server, parse and network failures each show a message and leave the
 * form open for another try.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lannevan.dfcd.shd.beans.ChangeManBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.changemanui)
public class ChangeManUI extends BaseUI {
    @ViewInject(R.id.id_change_man)
    private EditText et_change_man_name;
    @ViewInject(R.id.id_change_man_phone)
    private EditText et_change_phone;
    @ViewInject(R.id.id_commit_change)
    private Button bt_commit;
    private String url_change;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("申请更换负责人");
        // Puts the cursor after any text already in the fields, so typing appends rather than
        // inserting at the start.
        setEditSelectionLoc(et_change_man_name,et_change_man_name.getText().length());
        setEditSelectionLoc(et_change_phone,et_change_phone.getText().length());
    }

    @Override
    protected void prepareData() {
        // The host resource followed by the change_man path resource.
        url_change = getResources().getString(R.string.host).concat(getResources().getString(R.string.change_man));
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCommit(url_change);
            }
        });
    }

    private void changeCommit(String url_change) {
        String name0=et_change_man_name.getText().toString();
        String phone0=et_change_phone.getText().toString();
        // An empty name or phone stops before any request; the name is checked first, so only its
        // message shows when both are empty.
        if(TextUtils.isEmpty(name0)){
          makeText("请输入负责人名称！");
          return;
        }
        if(TextUtils.isEmpty(phone0)){
            makeText("请输入负责人电话！");
            return;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // contacttel carries the phone, and the token is read from stored data through
        // Util.getDataOut.
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("name",name0);
        params.addBodyParameter("contacttel",phone0);
        params.addBodyParameter("ch","1");
        http.send(HttpRequest.HttpMethod.POST, url_change, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                System.out.println("---------username----" + stringResponseInfo.result.toString());
                ChangeManBean changereason;
                try {
                    Gson gson=new Gson();
                    changereason = gson.fromJson(stringResponseInfo.result.toString(), ChangeManBean.class);
                    // Code 0 shows the server's desc, posts events tagged refresh and refreshuser,
                    // then finishes; other codes show desc and keep the form.
                    if(changereason.getCode()==0){
                        Toast.makeText(ChangeManUI.this,changereason.getDesc(),Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(0,"refresh");
                        EventBus.getDefault().post(0,"refreshuser");
                        finish();
                    }else {
                        Toast.makeText(ChangeManUI.this,changereason.getDesc(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    // A body that does not parse as ChangeManBean is logged and reported to the
                    // user as a failed submit.
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/ChangeManUI/changeCommit/onSuccess");
                    makeText("提交失败，请稍后重试！");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                makeText("网络连接失败，请检查网络后重试！");
            }
        });
    }

    /**
     * Moves the cursor to the given offset, which must not exceed the text length.
     */
    public void setEditSelectionLoc(EditText et, int length) {
        et.setSelection(length);
    }
}
