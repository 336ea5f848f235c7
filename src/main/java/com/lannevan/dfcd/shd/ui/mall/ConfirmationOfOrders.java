/*
 * Shows a points-redemption order confirmation built from a JSON item passed in the launching
 * intent, and submits the order to the server. prepareData fills in the item fields and the total
 * points (count times per-item points). It also loads the item image through a Volley queue, which
 * onDestroy stops, and fetches the user's addresses, showing the default one. Tapping the address
 * row opens a web address picker, and its result replaces the shown address. addrid holds the last
 * address set and must be nonzero before submission; on success the screen closes and posts 0 with
 * tag "refresh" on the event bus.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AllAddressBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.JiFen;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_confirmation)
public class ConfirmationOfOrders extends BaseUI {
    @ViewInject(R.id.shop_img)
    private ImageView mImageView;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.title_shop)
    private TextView title_shop;
    @ViewInject(R.id.shopcardatainfo_price)
    private TextView shopcardatainfo_price;
    @ViewInject(R.id.num)
    private TextView num;
    @ViewInject(R.id.shopcon_count)
    private TextView shopcon_count;
    @ViewInject(R.id.shopcarcon_count)
    private TextView shopcarcon_count;
    @ViewInject(R.id.shopcon_price)
    private TextView shopcon_price;
    @ViewInject(R.id.shop_name_tv)
    private TextView shop_name_tv;

    @ViewInject(R.id.shop_ll)
    private LinearLayout shop_ll;
    @ViewInject(R.id.shop_phone_tv)
    private TextView shop_phone_tv;
    @ViewInject(R.id.shop_cityname_tv)
    private TextView shop_cityname_tv;

    @ViewInject(R.id.shop_areaname_tv)
    private TextView shop_areaname_tv;

    @ViewInject(R.id.shop_address_tv)
    private TextView shop_address_tv;


    @ViewInject(R.id.combinationcon_bal)
    private TextView send;
    @ViewInject(R.id.combinationcon_liuyan_et)
    private EditText rmark;
    private String mGid;
    private String mName;
    private String mGcount;
    private String mGpoints;
    private String mImageUrl;
    /**
     * Id of the address currently shown; stays 0 until a setAddress overload assigns one, and
     * onclick treats 0 as no address chosen.
     */
    private int addrid;
    /**
     * Created in initData and stopped in onDestroy; the null check covers initData failing before
     * the queue is created.
     */
    private RequestQueue mQueue;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        // The item display and the address request are independent, so this order only decides
        // which network request starts first.
        initData();
        selectAddrByUserId();
    }

    /**
     * Null until the address request succeeds; onclick refuses to submit while it is null or
     * empty.
     */
    private List<AllAddressBean> addressBean;

    private void initData() {
        // The "data" extra is JSON for a JiFen; its count and points must be integer text, or the
        // parseInt calls below throw NumberFormatException.
        String date = getIntent().getStringExtra("data");
        JiFen jiFen = new Gson().fromJson(date, JiFen.class);
        mGid = jiFen.getId();
        mGcount = jiFen.getCount();
        mGpoints = jiFen.getPoints();
        mImageUrl = jiFen.getImg();
        mName = jiFen.getName();
        title.setText("确认订单");
        title_shop.setText(mName);
        shopcardatainfo_price.setText(mGpoints);
        num.setText(mGcount);
        shopcon_count.setText(mGcount);
        shopcarcon_count.setText(mGcount);
        int dpf = Integer.parseInt(mGcount);
        int dpl = Integer.parseInt(mGpoints);
        // Total shown is count times unit points, for example count "3" and points "200" give 600.
        int point = dpf * dpl;
        shopcon_price.setText(String.valueOf(point));
        // The bitmap is decoded to fit within 100 by 100 pixels, and the image view is only set
        // when the request succeeds.
        ImageRequest request = new ImageRequest(mImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }, 100, 100, null, null, null);
        mQueue = Volley.newRequestQueue(getApplicationContext());
        mQueue.add(request);

    }

    @OnClick(R.id.combinationcon_bal)
    private void onclick(View view) {
        // A non-empty list with no default entry still leaves addrid at 0, so the user must pick
        // an address through disp before submitting.
        if (addressBean == null || addressBean.size() == 0 || addrid == 0) {
            makeText("收货地址不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        // Same "ch" and stored token pair as the address request, identifying the channel and the
        // logged-in user.
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("gid", mGid);
        params.addBodyParameter("gcount", mGcount);
        params.addBodyParameter("gpoints", mGpoints);
        params.addBodyParameter("addrid", String.valueOf(addrid));
        // The remark is sent as typed, so it may be empty.
        params.addBodyParameter("rmark", rmark.getText().toString());

        String url = getResources().getString(R.string.host) + getString(R.string.addpointgoodorder);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    Toast.makeText(ConfirmationOfOrders.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                    // finish only schedules closing, so the event below is still posted;
                    // subscribers for tag "refresh" receive 0.
                    finish();
                    EventBus.getDefault().post(0, "refresh");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Mall", "", e, "/ConfirmationOfOrders/onclick/onSuccess");
                }
            }

            @Override
            public void onFailure(String showMsg) {
                Toast.makeText(ConfirmationOfOrders.this, showMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans every entry, so if several are marked default the last one wins; if none is, addrid
     * and the fields keep their previous values.
     */
    private void setAddress(List<AllAddressBean> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsdefault() == 1) {
                addrid = list.get(i).getId();
                shop_name_tv.setText(list.get(i).getName());
                shop_phone_tv.setText(list.get(i).getMobile());
                shop_cityname_tv.setText(list.get(i).getCityname());
                shop_areaname_tv.setText(list.get(i).getAreaname());
                shop_address_tv.setText(list.get(i).getAddress());
            }
        }
    }

    private void selectAddrByUserId() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));

        String url = getResources().getString(R.string.host) + getString(R.string.alladdress);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    addressBean = new ArrayList<>();
                    // If parsing throws, addressBean keeps the empty list from the previous line,
                    // so submission stays blocked.
                    addressBean = JSONArray.parseArray(baseBean.getData(), AllAddressBean.class);
                    // Only a non-empty list is passed on, leaving the address fields untouched
                    // when the user has none.
                    if (addressBean.size() > 0) {
                        setAddress(addressBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Mall", "", e, "/ConfirmationOfOrders/selectAddrByUserId/onSuccess");
                }
            }

            @Override
            public void onFailure(String showMsg) {
                makeText(showMsg);
            }
        });
    }

    @OnClick(R.id.shop_ll)
    private void disp(View view) {
        Intent intent = new Intent(this, ShopWebUI.class);
        // The local asset page receives the token, ch=1 and gm=11 as query parameters; request
        // code 2 is matched in onActivityResult.
        intent.putExtra("url", "file:///android_asset/h5/Receiptaddress.html?token="
                + Util.getDataOut(this, "token") + "&ch=1&gm=11");
        intent.putExtra("title", "收货地址");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2; the picker returns the chosen
        // address as JSON in the "disp" extra.
        if (requestCode == 2 && resultCode == 2) {
            AllAddressBean allAddressBean = JSONObject.parseObject(data.getStringExtra("disp"), AllAddressBean.class);
            setAddress(allAddressBean);
        }
    }

    /**
     * Unlike the list overload, this replaces addrid and every field unconditionally, so a picked
     * address overrides the default.
     */
    private void setAddress(AllAddressBean bean) {
        addrid = bean.getId();
        shop_name_tv.setText(bean.getName());
        shop_phone_tv.setText(bean.getMobile());
        shop_cityname_tv.setText(bean.getCityname());
        shop_areaname_tv.setText(bean.getAreaname());
        shop_address_tv.setText(bean.getAddress());

    }
}
