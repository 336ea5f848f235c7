/*
 * Shows the delivery-address screen: it registers with the application's activity list, sets its
 * title and wires the new-address button to open WriteAddressUI.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

/**
 * 收货地址
 */
@ContentView(R.layout.recivicegoodsui)
public class ReciveGoodsUI extends BaseUI {
    @ViewInject(R.id.id_new_address)
    private Button bt_new_add;

    @Override
    protected void back() {
        this.finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("收货地址");
    }

    @Override
    protected void prepareData() {
        // Each tap starts a new WriteAddressUI with no extras, and no result is read back here.
        bt_new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReciveGoodsUI.this, WriteAddressUI.class));
            }
        });
    }
}
