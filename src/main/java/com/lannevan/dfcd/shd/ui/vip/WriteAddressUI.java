/*
 * Address management screen that only sets its title and registers with the application's activity
 * list; prepareData is empty, so nothing is loaded.
 */
package com.lannevan.dfcd.shd.ui.vip;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

/**
 * 描述：地址管理ui
 */
@ContentView(R.layout.writeaddressui)
public class WriteAddressUI extends BaseUI {

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("地址管理");

    }

    @Override
    protected void prepareData() {

    }
}
