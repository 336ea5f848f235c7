/*
 * Runs a search screen that keeps a search history, shows hot keywords fetched from the server,
 * and opens a goods or shop result screen. The history is a list of RecordBean stored as a JSON
 * string on the application object. setControlBasis loads it and draws one tappable text per
 * entry, the search button appends the current text and saves the list, and the delete button
 * clears it. initDatas fetches the hot keywords with a POST and draws them the same way. Tapping
 * any of these texts only copies it into the search box; the search button then opens the result
 * screen chosen by the "type" extra.
 */
package com.lannevan.dfcd.shd.ui.home.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.utils.Log;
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
import com.lannevan.dfcd.shd.beans.RecordBean;
import com.lannevan.dfcd.shd.beans.Searchitem;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.mall.MallGVUI;
import com.lannevan.dfcd.shd.ui.mall.Mall_Shop;
import com.lannevan.dfcd.shd.ui.vip.Message;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.FlowLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:搜索
 */
@ContentView(R.layout.search)
public class SearchUI extends BaseUI {
    @ViewInject(R.id.search_sousuo_iv)
    private ImageView search_sousuo_iv;//搜索图标

    @ViewInject(R.id.search_ed)
    private EditText search_ed;//搜索编辑栏

    /**
     * Container for the history section. It is made visible only when the stored history has at
     * least one entry.
     */
    @ViewInject(R.id.serch_ll)
    private LinearLayout serch_ll;//隐藏显示搜索的历史

    @ViewInject(R.id.fll_search_hot)
    FlowLinearLayout fll_search_hot;//热门搜索推荐

    @ViewInject(R.id.fll_search_hostory)
    private FlowLinearLayout fll_search_hostory;//历史搜索

    /**
     * Its name is reused by a local TextView inside the hot-keyword loop, and within that loop the
     * local view is the one used.
     */
    @ViewInject(R.id.txt_search_hostory)
    TextView tv_hot;



    /**
     * Starts empty so the size check works when nothing is stored. The delete button sets it to
     * null, and the next search creates it again.
     */
    private List<RecordBean> list = new ArrayList<>();//保存搜索的历史记录
    private Searchitem mSearchitem;
    private List<Searchitem.DataBean> data;
    /**
     * Holds the "type" extra: "goods" leads to the goods list, and any other value leads to the
     * shop screen.
     */
    private String pop_type;
    private String kaywords;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // The stored history is a JSON array string. An empty string, which is what the delete
        // button stores, keeps the initial empty list.
        String s = application.getSearch();
        if (!TextUtils.isEmpty(s)){
            list = JSONArray.parseArray(s, RecordBean.class);//解析搜索后的JSON数据
        }
        if (list.size()>0){
           serch_ll.setVisibility(View.VISIBLE);
        }else {
            serch_ll.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        pop_type = intent.getStringExtra("type");//"goods"：商品搜索   其他：店铺搜索
        // initView draws the history from list, so it must run after the list has been loaded
        // above.
        initView();
    }

    @Override
    protected void prepareData() {
        //搜索判断 如果输入栏不为空，保存在集合中
        if (!TextUtils.isEmpty(search_ed.getText().toString())) {
            RecordBean bean = new RecordBean();
            bean.setRecorde(search_ed.getText().toString());
            list.add(bean);
            // The whole list is serialized again and replaces the stored string rather than being
            // appended to it.
            String recordOld = JSON.toJSONString(list);
            application.setSearch(recordOld);
          }
       //从网络获得给商城的热门搜索推荐
        initDatas();
    }
    //获取热门搜索推荐
    private void initDatas() {
        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getResources().getString(R.string.guanjianzi));//从网络获取关键字
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();//封装请求参数
        requestParams.addBodyParameter("ch", "1");
        requestParams.addBodyParameter("token", Util.getDataOut(this,"token"));

        // The result arrives typed as Object and is read through toString before Gson parses it
        // into Searchitem.
        httpUtils.send(HttpRequest.HttpMethod.POST, httpurl, requestParams, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                Log.d("tgp", responseInfo.result.toString());
                try {
                    Gson gson = new Gson();
                    mSearchitem = gson.fromJson(responseInfo.result.toString(), Searchitem.class);
                    // A null body or a null data list returns early and leaves the hot area as it
                    // was instead of clearing it.
                    data = mSearchitem == null ? null : mSearchitem.getData();
                    if (data == null) {
                        return;
                    }
                    Log.d("tgp", "" + data.size());
                    // Cleared first so that a repeated response does not add a second copy of
                    // keywords already shown.
                    fll_search_hot.removeAllViews();//移除所有的子布局
                    LayoutInflater layoutInflater = LayoutInflater.from(SearchUI.this);
                    for (int i = 0; i < data.size(); i++) {
                        // Inflated with no parent and then added to the flow layout. Each keyword
                        // gets its own view and its own click listener.
                        final TextView tv_hot = (TextView) layoutInflater.inflate(R.layout.tv, null);
                        tv_hot.setText(data.get(i).getName());
                        tv_hot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only fills the search box; the actual search still needs the
                                // search button.
                                search_ed.setText(tv_hot.getText());
                            }
                        });
                        fll_search_hot.addView(tv_hot);
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    LogHandle.error("Search","",e,"/SearchUI/initDatas/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });


    }

    @OnClick(R.id.delete_textview)
    private void deleClick(View v) {
        // Hides the history and stores an empty string, which setControlBasis treats as having no
        // history the next time the screen opens.
        serch_ll.setVisibility(View.GONE);
        fll_search_hostory.setVisibility(View.GONE);
        application.setSearch("");
        list = null;
    }

    @OnClick(R.id.search_sousuo_iv)
    private void sousuoClick(View v) {
        // Text made only of spaces is rejected here, but it is the untrimmed text that gets stored
        // and sent on.
        if (TextUtils.isEmpty(search_ed.getText().toString().trim())){
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removes an earlier entry equal to the current text, so the new entry sits once at the
        // end. For example, history [a, b] followed by a search for "a" becomes [b, a]. The match
        // is an exact string comparison.
        for (int i = 0; i < list.size(); i++) {
            if (search_ed.getText().toString().equals(list.get(i).getRecorde())) {
                list.remove(i);
            }
        }
        RecordBean bean2 = new RecordBean();
        bean2.setRecorde(search_ed.getText().toString());
        list.add(bean2);
        String recordNew = JSON.toJSONString(list);
        application.setSearch(recordNew);

      // 按搜索类型跳转
        if (pop_type.equals("goods")) {
            Intent intent = new Intent(this, MallGVUI.class);
            intent.putExtra("keyw",search_ed.getText().toString());//截取用户输入搜索的关键字
            intent.putExtra("isSou","yes");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Mall_Shop.class);
            intent.putExtra("key", search_ed.getText().toString());//截取用户输入搜索的关键字
            startActivity(intent);
        }
    }

    private void initView() {
        // Cleared first so the history views are rebuilt from list rather than added to old ones.
        fll_search_hostory.removeAllViews();//移除所有的子布局
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // If the list is null, the history area is left empty.
        if (list != null) {
            //添加历史搜索按钮
            for (int i = 0; i < list.size(); i++) {
                final TextView tv = (TextView) layoutInflater.inflate(R.layout.tv, null);
                tv.setText(list.get(i).getRecorde());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        search_ed.setText(tv.getText());
                    }
                });
                fll_search_hostory.addView(tv);
            }
        }
    }

    @OnClick(R.id.messageIV)
    private void messageActivity(View view) {
        // An empty stored token counts as not logged in, and the user only sees a login prompt.
        if (Util.getDataOut(SearchUI.this,"token").equals("")){
            makeText("请登陆");
        }else {
            startActivity(new Intent(this, Message.class));
        }
    }
}
