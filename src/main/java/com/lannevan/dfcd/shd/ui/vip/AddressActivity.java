/*
 * Lets the user pick a province, city and area on three linked wheels and returns their names and
 * codes to the caller with result code 7. get_cityProvice loads the whole place tree in one POST.
 * It seeds the wheels and the fallback fields (names ending in 1) from the first entry at each
 * level. onChanged keeps the lower wheels in step with the higher ones and records explicit picks.
 * Confirm sends each explicit pick or, where there is none, its fallback, while Cancel and a first
 * Back press send six empty strings instead.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.CityBeans;
import com.lannevan.dfcd.shd.utils.widget.ArrayWheelAdapter;
import com.lannevan.dfcd.shd.utils.widget.OnWheelChangedListener;
import com.lannevan.dfcd.shd.utils.widget.WheelView;

import java.util.List;

public class AddressActivity extends Activity implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * 省级，城市，区级
     */
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewArea;

    /**
     * 确定、取消按钮
     */
    private TextView mBtnConfirm;
    private TextView mBtnCannl;

    /**
     * 判断选中的哪一个
     */
    private String pcode; // 省的code
    private String pname; // 省

    private String ccode; // 城市
    private String cname;
    private String acode;// 区
    private String aname;

    /**
     * 如果不选择 获取第一个
     */
    private String pcode1; // 省的code
    private String pname1; // 省

    private String ccode1; // 城市
    private String cname1;
    private String acode1;// 区
    private String aname1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_changeaddress_pop_layout);

        setUpViews();
        // This only starts the request, and the wheels stay empty until its response fills them.
        setUpData();
        setUpListener();

    }

    // 初始化控件
    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.wv_address_province);
        mViewCity = (WheelView) findViewById(R.id.wv_address_city);
        mViewArea = (WheelView) findViewById(R.id.wv_address_area);
        mBtnConfirm = (TextView) findViewById(R.id.btn_myinfo_sure);
        mBtnCannl = (TextView) findViewById(R.id.btn_myinfo_cancel);

    }

    // 初始化监听器
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewArea.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCannl.setOnClickListener(this);
    }

    // 初始化数据
    private void setUpData() {
        // Each wheel shows seven rows at a time.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewArea.setVisibleItems(7);

        get_cityProvice();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            int pcur = mViewProvince.getCurrentItem();
            ArrayWheelAdapter adapter = (ArrayWheelAdapter) mViewProvince
                    .getViewAdapter();
            // The adapter's list holds the province beans it was given, so the current index maps
            // straight back to one.
            CityBeans.DataBean bean = (CityBeans.DataBean) adapter.getList().get(pcur);
            this.pcode = bean.getPcode();
            this.pname = bean.getPname();
            // A city or area picked before belongs to the province left behind.
            this.cname = this.ccode = this.aname = this.acode = null;

            // Example: moving to a province whose cities are Ca (areas A1, A2) and Cb. The city
            // wheel then shows Ca and Cb and the area wheel A1 and A2. The fallbacks become Ca and
            // A1 with their codes while cname and aname stay null, so confirming now returns this
            // province, Ca and A1.
            List citysList = bean.getCitys();
            // 判断城市是否为空
            if (citysList.size() > 0) {
                CityBeans.DataBean.CitysBean citysBean = (CityBeans.DataBean.CitysBean) citysList.get(0);

                List areasList2 = citysBean.getAreas();
                ArrayWheelAdapter citys_adapter = new ArrayWheelAdapter(this,
                        citysList);
                ArrayWheelAdapter areas_adapter = new ArrayWheelAdapter(this,
                        areasList2);

                mViewCity.setViewAdapter(citys_adapter);
                mViewArea.setViewAdapter(areas_adapter);

                // The fallbacks become the first city and its first area of this province.
                this.cname1 = citysBean.getCname();
                this.ccode1 = citysBean.getCcode();

                CityBeans.DataBean.CitysBean.AreasBean areasBean = areasList2.isEmpty() ? null : (CityBeans.DataBean.CitysBean.AreasBean) areasList2.get(0);
                this.aname1 = areasBean == null ? "暂无" : areasBean.getAname();
                this.acode1 = areasBean == null ? "" : areasBean.getAcode();
            } else {
                // With no cities, both wheels get null lists and the fallback names become "暂无".
                // The fallback codes become empty.
                ArrayWheelAdapter citys_adapter = new ArrayWheelAdapter(this,
                        null);
                ArrayWheelAdapter areas_adapter = new ArrayWheelAdapter(this,
                        null);

                mViewCity.setViewAdapter(citys_adapter);
                mViewArea.setViewAdapter(areas_adapter);

                this.cname1 = "暂无";
                this.aname1 = "暂无";
                this.ccode1 = this.acode1 = "";
            }

        } else if (wheel == mViewCity) {
            int ccitycur = mViewCity.getCurrentItem();
            ArrayWheelAdapter adapter = (ArrayWheelAdapter) mViewCity
                    .getViewAdapter();
            // This records the picked city and rebuilds the area wheel, whose first area stands
            // until the area wheel itself moves.
            CityBeans.DataBean.CitysBean cb = (CityBeans.DataBean.CitysBean) adapter.getList().get(ccitycur);
            ccode = cb.getCcode();
            cname = cb.getCname();
            List areas = cb.getAreas();
            // A city with no areas gives "暂无" and an empty code. Setting the explicit area here
            // also overrides aname1 and acode1, which still describe the first city's first area.
            aname = areas.isEmpty() ? "暂无" : ((CityBeans.DataBean.CitysBean.AreasBean) areas.get(0)).getAname();
            acode = areas.isEmpty() ? "" : ((CityBeans.DataBean.CitysBean.AreasBean) areas.get(0)).getAcode();
            ArrayWheelAdapter ccity_adapter = new ArrayWheelAdapter(this,
                    areas);
            mViewArea.setViewAdapter(ccity_adapter);
        } else if (wheel == mViewArea) {
            int racur = mViewArea.getCurrentItem();
            ArrayWheelAdapter adapter = (ArrayWheelAdapter) mViewArea
                    .getViewAdapter();
            CityBeans.DataBean.CitysBean.AreasBean aList = (CityBeans.DataBean.CitysBean.AreasBean) adapter.getList().get(racur);

            // Only the area fields change, and the province and city picks stand.
            acode = aList.getAcode();
            aname = aList.getAname();
        }

    }

    private void get_cityProvice() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        // The POST sends ch=1 to the host's getplaces path, and the response builds all three
        // wheels.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host).concat(getResources().getString(R.string.getplaces)),
                params, new RequestCallBack<String>() {

                    // Failures are ignored, so the wheels stay empty and the fallbacks stay null.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String content = arg0.result.toString();
                        Gson gson = new Gson();
                        CityBeans cityBeans = gson.fromJson(content,
                                CityBeans.class);
                        // The whole tree arrives at once, each province carrying its cities and
                        // each city its areas, so later wheel moves need no further requests.
                        List provinceList = cityBeans.getData();

                        ArrayWheelAdapter p_adapter = new ArrayWheelAdapter(
                                AddressActivity.this, provinceList);
                        mViewProvince.setViewAdapter(p_adapter);
                        mViewProvince.setCurrentItem(0);

                        // With no provinces all six fallbacks stay null, and confirming before any
                        // move returns them as null extras.
                        if (provinceList.size() > 0) {
                            System.out.println("---------pc1---" + mViewProvince.getCurrentItem());
                            if (mViewProvince.getCurrentItem() == 0) {
                                // The province fallback comes from the first entry, the row the
                                // wheel now shows.
                                pname1 = ((CityBeans.DataBean) provinceList.get(0))
                                        .getPname();
                                pcode1 = ((CityBeans.DataBean) provinceList.get(0))
                                        .getPcode();
                                System.out.println("-----pname1-------"
                                        + pname1);

                            }

                            List city = ((CityBeans.DataBean) provinceList.get(0)).getCitys();
                            // 城市适配器
                            ArrayWheelAdapter citys_adapter = new ArrayWheelAdapter(
                                    AddressActivity.this, city);
                            mViewCity.setViewAdapter(citys_adapter);
                            mViewCity.setCurrentItem(0);

                            // If the first province has no cities, the area wheel gets no adapter
                            // here and the city and area fallbacks stay null. The province-change
                            // path instead writes "暂无" in that case.
                            if (city.size() > 0) {
                                System.out.println("---------cc1---" + mViewProvince.getCurrentItem());
                                if (mViewCity.getCurrentItem() == 0) {
                                    ccode1 = ((CityBeans.DataBean.CitysBean) city.get(0))
                                            .getCcode();
                                    cname1 = ((CityBeans.DataBean.CitysBean) city.get(0))
                                            .getCname();
                                    System.out.println("------cname1-----"
                                            + cname1);

                                }
                                List areas = ((CityBeans.DataBean.CitysBean) city.get(0))
                                        .getAreas();
                                // 区域适配器
                                ArrayWheelAdapter areas_adapter = new ArrayWheelAdapter(
                                        AddressActivity.this, areas);
                                mViewArea.setViewAdapter(areas_adapter);
                                mViewArea.setCurrentItem(0);

                                if (areas.size() > 0) {
                                    System.out.println("---------ac1---" + mViewProvince.getCurrentItem());
                                    if (mViewArea.getCurrentItem() == 0) {
                                        aname1 = ((CityBeans.DataBean.CitysBean.AreasBean) areas.get(0))
                                                .getAname();
                                        acode1 = ((CityBeans.DataBean.CitysBean.AreasBean) areas.get(0))
                                                .getAcode();
                                        System.out.println("----aname1-------"
                                                + aname1);

                                    }
                                }

                            }

                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_myinfo_cancel:
                // Cancel still returns result code 7, so the caller can tell cancel from confirm
                // only by the empty values.
                Intent intent = getIntent();

                intent.putExtra("pname", "");
                intent.putExtra("cname", "");
                intent.putExtra("aname", "");

                intent.putExtra("pcode", "");
                intent.putExtra("ccode", "");
                intent.putExtra("acode", "");

                this.setResult(7, intent);
                this.finish();

                break;

            case R.id.btn_myinfo_sure:
                showSelectedResult();
                break;

            default:
                break;
        }

    }

    // 把选中的数据返回上一页面
    private void showSelectedResult() {

        Intent intent = getIntent();

        // Each of the six values is chosen on its own: the pick if non-null, otherwise the
        // fallback. Example: after moving only the city wheel, pname and pcode come from the first
        // province's fallback. The city comes from the pick, and the area comes from that city's
        // first area set in onChanged.
        if (pname == null) {
            intent.putExtra("pname", pname1);
        } else {
            intent.putExtra("pname", pname);
        }
        if (cname == null) {
            intent.putExtra("cname", cname1);
        } else {
            intent.putExtra("cname", cname);
        }
        if (aname == null) {
            intent.putExtra("aname", aname1);
        } else {
            intent.putExtra("aname", aname);
        }
        if (pcode == null) {
            intent.putExtra("pcode", pcode1);
        } else {
            intent.putExtra("pcode", pcode);
        }
        if (ccode == null) {
            intent.putExtra("ccode", ccode1);
        } else {
            intent.putExtra("ccode", ccode);
        }
        if (acode == null) {
            intent.putExtra("acode", acode1);
        } else {
            intent.putExtra("acode", acode);
        }

        // This uses the same result code 7 as cancel, on the intent that started this screen with
        // the six extras added.
        this.setResult(7, intent);
        this.finish();

    }

    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down of a Back press is handled here. Auto-repeat events and
                // all other keys fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    // Back reports the same empty result as Cancel.
                    Intent intent = getIntent();
                    intent.putExtra("pname","");
                    intent.putExtra("cname","");
                    intent.putExtra("aname","");

                    intent.putExtra("pcode","");
                    intent.putExtra("ccode", "");
                    intent.putExtra("acode", "");

                    this.setResult(7, intent);
                    this.finish();

                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);

    }
}
