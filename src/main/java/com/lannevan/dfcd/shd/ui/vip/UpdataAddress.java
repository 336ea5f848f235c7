/*
 * Lets the user change a province, city and area choice and a street address, then submit an
 * address-change request. Start values come from intent extras. Tapping the area row opens
 * My_Citymsg, and a "refreshcity" EventBus event makes this screen reread the chosen names from
 * stored data. Saving posts those names, the stored region codes and the address; on code "0" it
 * stores the address, closes the screen and posts "refreshaddress". The screen registers with
 * EventBus in setControlBasis and unregisters in onDestroy.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**   修改地址
 */
@ContentView(R.layout.updata_address)
public class UpdataAddress extends BaseUI {
    /**
     * These region names are sent on save. They start as intent extras and are replaced by
     * refreshcity.
     */
    String provice;
    String city;
    String area;
    @ViewInject(R.id.tv_area)
    TextView tv_area;
    @ViewInject(R.id.tv_address)
    EditText et_address;
    @ViewInject(R.id.svae_btn)
    Button svae_btn;

    @Override
    protected void prepareData() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setTitle("申请更换地址");
        et_address.setText(getIntent().getStringExtra("s_address"));//地址
        // The three parts are joined with no separator, the same format refreshcity uses.
        tv_area.setText(getIntent().getStringExtra("s_province")+getIntent().getStringExtra("s_city")+ getIntent().getStringExtra("s_area"));
        provice=getIntent().getStringExtra("s_province");//省
        city=getIntent().getStringExtra("s_city");//市
        area=getIntent().getStringExtra("s_area");//区县
    }

    //刷新地址
    @Subscriber(tag = "refreshcity")
    public void  refreshcity(int i){
        provice = Util.getDataOut(UpdataAddress.this, "provicename");//省
        city = Util.getDataOut(UpdataAddress.this, "cityname");//市
        area = Util.getDataOut(UpdataAddress.this, "areaname");//县

        tv_area.setText(provice + city + area);
    }
    //区域
    @OnClick(R.id.area_layout)
    private void onclick(View v){
        // No result is read back from the picker. Changes come back only through the refreshcity
        // event.
        startActivity(new Intent(UpdataAddress.this,My_Citymsg.class));
    }
    //保存
    @OnClick(R.id.svae_btn)
    private void onsave(View v){
        RequestParams params =new RequestParams();
        String token = Util.getDataOut(this,"token");
        params.addBodyParameter("token",token);
        params.addBodyParameter("provincename",provice);
        params.addBodyParameter("cityname",city);
        params.addBodyParameter("areaname",area);
        // The region codes are read from stored data at save time, not from fields of this screen.
        params.addBodyParameter("provincecode",Util.getDataOut(this,"provicecode"));
        params.addBodyParameter("citycode",Util.getDataOut(this,"CityCode"));
        params.addBodyParameter("areacode",Util.getDataOut(this,"areacode"));
        params.addBodyParameter("address",et_address.getText().toString());
        params.addBodyParameter("ch","1");
        String url=getResources().getString(R.string.host).concat("/api/app/userinfo/applyUserAddr");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try{
                    // The code is compared as the string "0" here, unlike the int comparison in
                    // SocreUI.
                    if (baseBean.getCode().equals("0")){
                        Util.saveDataInto(UpdataAddress.this,"xxaddress",et_address.getText().toString());
                        makeText(baseBean.getDesc());
                        finish();
                        // Posted after finish so any listener on "refreshaddress" can reload the
                        // new address.
                        EventBus.getDefault().post(0,"refreshaddress");
                    }else{
                        // Any non-zero code shows this fixed message instead of the server's desc.
                        makeText("数据未做修改，无需保存");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/UpdataAddress/onsave/onSuccess");
                }

            }

            @Override
            public void onFailure(String s) {
                makeText("网络断开！");
            }
        });
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setControlBasis so the destroyed screen gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }

}
