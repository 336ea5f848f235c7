package com.lannevan.dfcd.shd.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;

/**
 * The product page of the guest cart's rows (extras title, sid, type 1). The product page is
 * NearShopWebUI's, so this hands the sid on to it and closes.
 */
public class MallMainUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sid may come as a number or as text.
		Object sid = getIntent().getExtras().get("sid");
		Intent intent = new Intent(this, NearShopWebUI.class);
		intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + sid
				+ "&ch=1" + "&token=" + Util.getDataOut(this, "token"));
		startActivity(intent);
		finish();
	}
}
