/*
 * Shows the user agreement: xUtils injects the layout and the three views, and prepareData sets
 * the header title, makes the back image finish the activity and loads the licence page bundled in
 * assets into the WebView.
 */
package com.lannevan.dfcd.shd.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;

@ContentView(R.layout.active_licence)
public class UserLienceActivity extends BaseUI {
	
	@ViewInject(R.id.licence_view)
	private WebView view;	
	@ViewInject(R.id.back)
	private ImageView backImage;
	@ViewInject(R.id.title)
	private TextView title;

	@Override
	protected void setControlBasis() {
	}

	@Override
	protected void prepareData() {
		initView();
		// Read from the app's own assets folder, so the page needs no network.
		view.loadUrl("file:///android_asset/h5/licence.html");	
	}

	@Override
	protected void back() {

	}

	private void initView(){
		title.setText("用户协议");
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UserLienceActivity.this.finish();
			}
		});
	}
}
