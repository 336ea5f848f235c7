/*
 * Payment-success screen built on BaseUI: setControlBasis registers the activity with the
 * application and sets the title, prepareData shows the order amount, and back simply finishes.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.widget.Button;
import android.widget.TextView;

import com.lidroid.mutils.views.MyGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;

@ContentView(R.layout.paysucess)
public class PaySuccess extends BaseUI {

	@ViewInject(R.id.gridview_tj)
	MyGridView gridView;
	@ViewInject(R.id.look_order)
	Button look_order;
	@ViewInject(R.id.back_home)
	Button back_home;
	String payinfo;
	String money;
	@ViewInject(R.id.tv_ordermoney)
	TextView ordermoney;
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle("订单支付成功");
	}

	private String order_id;
	private PayInfoPbject pi;
	
	@Override
	protected void prepareData() {
		// Whatever Util.getDataOut returns for the key "payMo" is shown as is; nothing is
		// formatted or requested from the server here.
		ordermoney.setText(Util.getDataOut(this, "payMo")); 
	}

}
