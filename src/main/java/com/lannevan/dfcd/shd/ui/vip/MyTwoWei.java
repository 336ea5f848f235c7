/*
 * A static screen that shows the erweimaui layout under a title; it loads no data, and closing it
 * only finishes it.
 */
package com.lannevan.dfcd.shd.ui.vip;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

//我的二维码
@ContentView(R.layout.erweimaui)
public class MyTwoWei extends BaseUI {

	protected void back() {
		this.finish();
	}

	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle("我的二维码");


	}

	@Override
	protected void prepareData() {
	}

}
