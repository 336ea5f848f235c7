/*
 * Shows a titled screen for requesting an address change and registers itself in the application's
 * activity list; it loads no data.
 */
package com.lannevan.dfcd.shd.ui.vip;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

@ContentView(R.layout.selectoraddressui)
public class SelectorAddressUI extends BaseUI {

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("申请更换地址");
		MyApplication.getInstance().addActivity(this);

	}

	@Override
	protected void prepareData() {

	}

}
