/*
 * Lists the values of one attribute type, received as a serializable list in the "list" extra, and
 * returns the one tapped. The adapter's item listener puts the chosen Values under "value" on the
 * launching intent, sets result code 11 and closes, which MallDeialScreenoUI reads. The ListView's
 * own listener does nothing.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.MalldeialtAdapter;
import com.lannevan.dfcd.shd.beans.Values;
import com.lannevan.dfcd.shd.ui.BaseUI;

import java.io.Serializable;
import java.util.List;

@ContentView(R.layout.malldeialscreent)
public class MallDeialScreentUI extends BaseUI {
    @ViewInject(R.id.malldeialscreent_lv)
    private ListView malldeialscreent_lv;
    private MalldeialtAdapter<Values> mdAdapter;
    private List<Values> values;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("商品筛选");
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        mdAdapter = new MalldeialtAdapter<>();
        malldeialscreent_lv.setAdapter(mdAdapter);
        // The extra is cast unchecked, so it must be the list of Values sent by the caller.
        values= (List<Values>) getIntent().getSerializableExtra("list");
        mdAdapter.setList(values);
        malldeialscreent_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mdAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = getIntent();
                // The row id is used as an index into values, so the adapter's ids must match list
                // positions.
                it.putExtra("value", (Serializable) values.get((int)id));
                setResult(11, it);
                finish();
            }
        });
    }
}
