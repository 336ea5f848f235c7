/*
 * Shows a screen titled for choosing a city; it only sets the title, registers with the
 * application and closes on back.
 */
package com.lannevan.dfcd.shd.ui.vip;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.ui.BaseUI;

public class ChangeAddressUI extends BaseUI {
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("选择城市");
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {

    }


}
