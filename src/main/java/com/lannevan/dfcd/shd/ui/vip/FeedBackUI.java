/*
 * Collects free-text feedback plus a phone number or email, and posts them with the saved token to
 * the endpoint built from the host and addFeedBack string resources. setControlBasis caps the text
 * at 300 characters. prepareData attaches a watcher that mirrors the current length into the
 * counter. The submit click checks that both fields are filled before it sends anything. The reply
 * is parsed into AddFeedBackBean: code 0 shows its description and closes the screen, while -401
 * opens LoginUI, blanks the stored username and password, and closes this screen.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AddFeedBackBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.vip_serviceback)
public class FeedBackUI extends BaseUI {
    public static final String Tag = "FeedBackUI";
    @ViewInject(R.id.edit_id)
    EditText editText;
    @ViewInject(R.id.submit_btn)
    Button submit_btn;
    @ViewInject(R.id.input_sum)
    TextView input_sum;
    @ViewInject(R.id.input_phone)
    EditText input_phone;
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<>();
    private Map<String, String> map;
    String type, url;

    @Override
    protected void back() {
        finish();
    }

    /**
     * 初始化参数
     */
    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("服务反馈");
        // The length filter stops input past 300 characters, which keeps the counter set up in
        // prepareData from ever going above "300/300".
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

    }

    /**
     * 数据
     */
    @Override
    protected void prepareData() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the callback arguments, so typing "abc" shows
                // "3/300" and deleting one character shows "2/300".
                input_sum.setText(editText.getText().toString().length() + "/300");//EditText内容实时改变显示
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @OnClick({R.id.submit_btn})
    public void onclik(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                final String content = editText.getText().toString();//反馈内容
                final String phone = input_phone.getText().toString();//手机号或邮箱
                final String token = Util.getDataOut(this, "token");
                // Only emptiness is checked, so a single space passes both checks, and the contact
                // value is not checked for phone or email format.
                if (TextUtils.isEmpty(content)) {
                    makeText("内容不能为空！");
                } else if (TextUtils.isEmpty(phone)) {
                    makeText("手机号或邮箱不能为空!");
                } else {
                    RequestParams params = new RequestParams();//post
                    //访问参数
                    params.addBodyParameter("token", token);
                    params.addBodyParameter("content", content);
                    params.addBodyParameter("telmail", phone);
                    params.addBodyParameter("ch", "1");
                    // The endpoint is the host resource with the addFeedBack resource path
                    // appended to it.
                    String requestUrl = getResources().getString(R.string.host).concat(getResources().getString(R.string.addFeedBack));
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            //访问成功返回
                            try {
                                Gson gson;
                                AddFeedBackBean mAddFeedBackBean;
                                gson = new Gson();
                                // A malformed body throws JsonSyntaxException, which is caught
                                // below and logged, and the form stays open with its contents.
                                mAddFeedBackBean = gson.fromJson(responseInfo.result.toString(), AddFeedBackBean.class);
                                // Codes other than 0 and -401 fall through silently, with no
                                // toast, and the screen stays open.
                                if (mAddFeedBackBean.getCode() == 0) {
                                    Toast.makeText(FeedBackUI.this, mAddFeedBackBean.getDesc(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (mAddFeedBackBean.getCode() == -401) {
                                    // Login is started before this screen finishes, so leaving
                                    // login does not return to the feedback form.
                                    startActivity(new Intent(FeedBackUI.this, LoginUI.class));
                                    Util.setStringData(FeedBackUI.this, "STSHD", "username", "");
                                    Util.setStringData(FeedBackUI.this, "STSHD", "password", "");
                                    finish();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogHandle.error("Vipui", "", e, "/FeedBackUI/onclik/onSuccess");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {//访问失败返回
                            // The failure text handed over by the HTTP library is shown as the
                            // toast message as it is.
                            makeText(s);
                        }
                    });
                }
                break;
        }
    }
}
