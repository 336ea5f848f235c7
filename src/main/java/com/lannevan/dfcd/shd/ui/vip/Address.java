/*
 * Fetches the user's shipping addresses from the server and, when the list is enabled, sends the
 * tapped address back to the caller. prepareData starts the POST in getAddress, and its callback
 * fills the list and attaches the tap handler. A server code of -401 instead clears the stored
 * credentials and opens the login screen. Creating an address opens SetAddress for a result, and
 * when that returns the list is fetched again.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.lannevan.dfcd.shd.adapter.AddressAdapter;
import com.lannevan.dfcd.shd.beans.AddressBean;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.util.List;

/**
 * 收货地址界面
 */
@ContentView(R.layout.vip_address)
public class Address extends BaseUI {

    @ViewInject(R.id.title)//标题
    private TextView title;

    @ViewInject(R.id.address_btn)
    private Button address_btn;

    @ViewInject(R.id.address_lv)//地址列表
    private NoScrollListView address_lv;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        title.setText("收货地址");
    }

    @Override
    protected void prepareData() {
        getAddress();

        // The request above is asynchronous, so this runs before the list is filled, and the
        // enabled state still holds once the adapter arrives. A disabled list view ignores taps,
        // so with "false" the pick-and-return handler below never fires.
        if (getIntent().getStringExtra("address").equals("false")) {
            address_lv.setEnabled(false);
        } else {
            address_lv.setEnabled(true);
        }




    }

    /**
     * 获取所有收货地址
     */
    public void getAddress() {
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        // An expired token comes back as code -401, handled below.
        params.addBodyParameter("token",Util.getDataOut(this,"token"));
        params.addBodyParameter("ch","1");
        String url=getResources().getString(R.string.host).concat(getResources().getString(R.string.alladdress));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.d("getAddress",responseInfo.result.toString());
                    Gson json=new Gson();
                    // The body is parsed twice: first as MainBean only to read the status code,
                    // then as AddressBean for the rows when the code is 0. Codes other than 0 and
                    // -401 leave the list as it was.
                    MainBean mainBean=json.fromJson(responseInfo.result.toString(), MainBean.class);
                    if(mainBean.getCode()==0) {//执行成功
                        AddressBean addressBean=json.fromJson(responseInfo.result.toString(), AddressBean.class);
                        final List list= addressBean.getData();//获取收货地址列表
                        AddressAdapter addressAdapter=new AddressAdapter(Address.this,list);
                        address_lv.setAdapter(addressAdapter);
                        address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped row goes back as the "disp" parcelable on the intent
                                // that started this screen, with result code 2.
                                Intent intent = getIntent();
                                Bundle b = new Bundle();
                                b.putParcelable("disp", (AddressBean.DataBean) list.get(position));
                                intent.putExtras(b);
                                setResult(2, intent);
                                finish();

                            }
                        });

                    }else if(mainBean.getCode()==-401){//token过期
                        startActivity(new Intent(Address.this, LoginUI.class));
                        //清空用户名和密码
                        Util.setStringData(Address.this, "STSHD", "username", "");
                        Util.setStringData(Address.this, "STSHD", "password", "");
                        finish();
                    }
                }catch(Exception e){
                    // Parse errors, including a null body, are only logged, and the list stays
                    // unchanged.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the screen keeps whatever list it had.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }




    /**
     * 创建收货地址
     */
    @OnClick(R.id.address_btn)
    private void createAddress(View v){
        // Request code 1 ties this launch to the reload in onActivityResult.
        Intent intent=new Intent(this,SetAddress.class);
        intent.putExtra("title_address","创建收货地址");
        intent.putExtra("mFlag","false");
        startActivityForResult(intent,1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads for request codes 1 and 2 whatever the resultCode is, so even a
        // cancelled create fetches the whole list again.
        if(requestCode==1){
            getAddress();

        }
        if(requestCode==2){
            getAddress();
        }

    }
}
