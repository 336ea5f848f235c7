/*
 * A bare screen that only registers with the application's activity list; back and prepareData do
 * nothing.
 */
package com.lannevan.dfcd.shd.ui.vip;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.ui.BaseUI;

public class UserTalkUI extends BaseUI {


    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void back() {

    }

    @Override
    protected void prepareData() {

    }


}
