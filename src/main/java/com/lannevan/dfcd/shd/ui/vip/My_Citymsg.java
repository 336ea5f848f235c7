/*
 * Lets the user pick a province, then a city, then an area, all in one list view, each level
 * fetched through NetUtils and parsed with fastjson. Each step replaces the list's adapter and
 * click listener. A tap stores the chosen code and name in fields before requesting the next
 * level, so the three requests run in that order. Picking an area saves all three codes and names
 * through Util.saveDataInto, finishes the screen and posts 0 under the "refreshcity" tag on the
 * EventBus.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.AreaAdapter;
import com.lannevan.dfcd.shd.adapter.CityAdapter;
import com.lannevan.dfcd.shd.adapter.ProviceAdapter;
import com.lannevan.dfcd.shd.beans.AreaBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.City_CityBean;
import com.lannevan.dfcd.shd.beans.City_ProviceBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.List;

import org.simple.eventbus.EventBus;

//个人中心城市选择
@ContentView(R.layout.vip_citychoose)
public class My_Citymsg extends BaseUI {

    /**
     * Shared by all three levels; whichever level's listener was set last decides what a tap does.
     */
    @ViewInject(R.id.city_list)
    private ListView city_list;
    /**
     * The province and city codes and names are held here until an area is picked, and then saved
     * together with the area's.
     */
    private String Provicename;
    private String Provicecode;
    private String CityCode;
    private String City_name;

    protected void back() {
        this.finish();
    }

    /**
     * Set only when an area is tapped, just before all the values are saved.
     */
    private String area_name;
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("选择城市");

    }

    @Override
    protected void prepareData() {
        // 加载网络数据
        get_cityProvice();
    }

    /**
     * The first level, requested once from prepareData; the parsed list is final so the click
     * listener can read the tapped row.
     */
    private void get_cityProvice() {
        RequestParams p = new RequestParams();

        p.addBodyParameter("ch", "1");
        String url = getResources().getString(R.string.host)
                + "/api/app/addr/selectAllProvice";

        NetUtils.getNetUtils().send(url, p, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // Any exception from parsing or binding is caught, printed and logged with
                    // this method's path.
                    final List<City_ProviceBean> list = JSONArray.parseArray(bean.getData(), City_ProviceBean.class);
                    ProviceAdapter<City_ProviceBean> adapter = new ProviceAdapter<>();
                    adapter.setList(list);
                    city_list.setAdapter(adapter);
                    city_list.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {

                            // The code is held here for get_CityData and saved under
                            // "provicecode" only when an area is picked.
                            String code = list.get(position).getCode();
                            Provicecode = code;
                            Provicename = list.get(position).getName();
                            get_CityData();


                        }
                    });

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/My_Citymsg/get_cityProvice/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void get_CityData() {
        RequestParams p=new RequestParams();
        // Uses the province code held by the province click.
        p.addBodyParameter("proviceCode", Provicecode);
        Log.d("-9-0", "省份码："+Provicecode);
        p.addBodyParameter("ch","1");
        String url=getResources().getString(R.string.host)
                +"/api/app/addr/selectAllCity";

        NetUtils.getNetUtils().send(url, p, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The city list replaces the province list in the same view, so the province
                    // cannot be picked again on this screen.
                    final List<City_CityBean> lists = JSONArray.parseArray(bean.getData(), City_CityBean.class);
                    CityAdapter<City_CityBean> adapter=new CityAdapter<>();
                    adapter.setList(lists);
                    city_list.setAdapter(adapter);
                    city_list.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            String code=lists.get(position).getCode();
                            // Held for get_areadata and saved under "CityCode" only when an
                            // area is picked.
                            CityCode = code;
                            City_name = lists.get(position).getName();
                            Log.d("-9-0", "城市码："+CityCode);

                            Log.d("p0-0", lists.get(position).getName());
                            get_areadata();

                        }
                    });


                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/My_Citymsg/get_CityData/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void get_areadata() {
        RequestParams p=new RequestParams();
        // Uses the city code held by the city click.
        p.addBodyParameter("cityCode", CityCode);
        p.addBodyParameter("ch", "1");
        String url=getResources().getString(R.string.host)
                +"/api/app/addr/selectAllArea";

        NetUtils.getNetUtils().send(url, p, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The area list replaces the city list in the same view; setting the adapter
                    // is enough for the list to read it.
                    final List<AreaBean> arealist = JSONArray.parseArray(bean.getData(), AreaBean.class);
                    AreaAdapter<AreaBean> adapter=new AreaAdapter<>();
                    adapter.setList(arealist);
                    city_list.setAdapter(adapter);
                    city_list.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Picking an area ends the selection. The codes and the three names
                            // are saved only here, so leaving before this point changes none.
                            String areacode=arealist.get(position).getCode();
                            Util.saveDataInto(My_Citymsg.this,"areacode",areacode);
                            Log.d("-9-0", arealist.get(position).getCode());
                            area_name = arealist.get(position).getName();
                            // Province and city values come from the fields set by the earlier
                            // taps. Keys are case-sensitive, so readers must use "CityCode"
                            // exactly, while the other keys are lower case.
                            Util.saveDataInto(My_Citymsg.this, "provicecode", Provicecode);
                            Util.saveDataInto(My_Citymsg.this, "CityCode", CityCode);
                            Util.saveDataInto(My_Citymsg.this, "provicename", Provicename);
                            Util.saveDataInto(My_Citymsg.this, "cityname", City_name);
                            Util.saveDataInto(My_Citymsg.this, "areaname", area_name);
                            // The screen finishes before the post; subscribers receive 0 on the
                            // "refreshcity" tag and can reread the saved values.
                            My_Citymsg.this.finish();

                            EventBus.getDefault().post(0,"refreshcity");
                        }
                    });
                } catch (Exception e) {

                    // Errors while parsing or binding the area level are printed and logged with
                    // this method's path.
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/My_Citymsg/get_areadata/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
