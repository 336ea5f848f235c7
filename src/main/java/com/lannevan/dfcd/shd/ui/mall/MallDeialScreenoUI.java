/*
 * Lets the user pick one value per attribute type for a category filter and returns that selection
 * to the caller. getsatrrlist loads the attribute types for the intent's "cid" into list and the
 * adapter. Tapping a type opens MallDeialScreentUI with its values, and the value it returns is
 * stored in xuanNumList under that typeid, replacing any earlier pick. On confirm, list is pruned
 * to the picked types and values, then sent back as JSON under "json" with result code 12. The
 * text view re-runs the load.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.MalldeialoAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.MallDeialScreenoBean;
import com.lannevan.dfcd.shd.beans.Values;
import com.lannevan.dfcd.shd.beans.XuanNumBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.malldeialscreeno)
public class MallDeialScreenoUI extends BaseUI {
    @ViewInject(R.id.malldeialscreeno_lv)
    private ListView malldeialscreeno_lv;
    @ViewInject(R.id.malldeialscreeno_tv)
    private TextView malldeialscreeno_tv;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    private MalldeialoAdapter<MallDeialScreenoBean> mdAdapter;
    private List<MallDeialScreenoBean> list;
    /**
     * At most one entry per typeid, kept by onActivityResult; the adapter receives this same list.
     */
    private List<XuanNumBean> xuanNumList;
    /**
     * Position of the last tapped type, read in onActivityResult to know which type the returned
     * value belongs to.
     */
    private  int num;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {

        setTitle("商品筛选");
        backGone();
        rightVisible("确定");
        leftVisible("取消");
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        mdAdapter = new MalldeialoAdapter<>();
        malldeialscreeno_lv.setAdapter(mdAdapter);
        list = new ArrayList<>();
        malldeialscreeno_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getActivity(), MallDeialScreentUI.class);
                // The values are cast to ArrayList so they travel as a Serializable extra; request
                // code 11 leads to the child screen.
                it.putExtra("list", (ArrayList) ((MallDeialScreenoBean) mdAdapter.getItem(id)).getValues());
                startActivityForResult(it,11);
                // Setting num after starting the child screen still works because the result only
                // arrives in a later callback.
                num=position;
            }
        });
        xuanNumList = new ArrayList<>();
        mdAdapter.setXuanNumList(xuanNumList);
        getsatrrlist();
    }

    @OnClick(R.id.tv_left)
    private void finishs(View view) {
        finish();
    }

    @OnClick(R.id.tv_right)
    private void ok(View view) {
        //筛选list中不许要的数据
        for (int i = list.size() - 1; i >= 0; i--) {
            boolean isHave = false;
            // 有对应的id
            for (int j = 0; j < xuanNumList.size(); j++) {
                if (list.get(i).getTypeid() == xuanNumList.get(j).getTypeid()) {
                    // Also iterates backwards, because removing value k shifts later values down.
                    for (int k = list.get(i).getValues().size() - 1; k >= 0; k--) {
                        if (!((Values) list.get(i).getValues().get(k)).getDisvalue().equals(xuanNumList.get(j).getValue())) {
                            list.get(i).getValues().remove(k);
                        }
                    }
                    isHave = true;
                }
            }
            // 没有对应的id
            if (!isHave) {
                list.remove(i);
            }
        }
        String json = JSON.toJSONString(list);
        Log.e(json);
        // Reuses the launching intent as the result, so its original extras such as "cid" are
        // returned along with "json".
        Intent intent =getIntent();
        intent.putExtra("json",json);
        setResult(12, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child returning 11 is treated as a value pick.
        if (resultCode ==11) {
            Values value= (Values) data.getSerializableExtra("value");
            XuanNumBean xb =new XuanNumBean();
            xb.setTypeid(list.get(num).getTypeid());
            xb.setValue(value.getDisvalue());

            boolean isHave = false;
            // 有对应的id
            for (int i = 0; i < xuanNumList.size(); i++) {
                if (xuanNumList.get(i).getTypeid() == xb.getTypeid()) {
                    xuanNumList.get(i).setValue(xb.getValue());
                    isHave = true;
                }
            }
            // 没有对应的id
            if (!isHave) {
                xuanNumList.add(xb);
            }

            mdAdapter.setXuanNumList(xuanNumList);

        }
    }

    @OnClick(R.id.malldeialscreeno_tv)
    private void malldeialscreeno(View view) {
        getsatrrlist();

    }

    private void getsatrrlist() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("cid", getIntent().getStringExtra("cid"));
        String url = getResources().getString(R.string.host) + getString(R.string.getatrrlist);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Replaces list with fresh data; earlier picks in xuanNumList stay and are
                    // matched by typeid on confirm.
                    list = JSONArray.parseArray(baseBean.getData(), MallDeialScreenoBean.class);
                    mdAdapter.setList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Mall", "", e, "/MallDeialScreenoUI/getsatrrlist/onSuccess");
                }
            }

            @Override
            public void onFailure(String showMsg) {
                makeText(showMsg);
            }
        });
    }
}
