package com.lannevan.dfcd.shd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;

/**
 * Base of the app's screens. The layout comes from the subclass's @ContentView, the title bar
 * (back, title, tv_left, a right text and tv_regist) is part of that layout, and any of its views
 * may be missing.
 */
public abstract class BaseUI extends FragmentActivity {

	protected MyApplication application;

	@ViewInject(R.id.back)
	private View titleBack;
	@ViewInject(R.id.title)
	private TextView titleText;
	@ViewInject(R.id.tv_left)
	private TextView titleLeft;
	@ViewInject(R.id.tv_regist)
	private TextView titleRegist;

	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();
		// Runs before the content view is set, so window features can still be requested here.
		onCreate();
		// Sets the @ContentView layout and injects the @ViewInject views and @OnClick methods.
		ViewUtils.inject(this);
		setControlBasis();
		prepareData();
	}

	/**
	 * Hook for work that must come before the content view is set.
	 */
	protected void onCreate() {
	}

	@OnClick(R.id.back)
	private void backClick(View view) {
		back();
	}

	protected abstract void back();

	protected abstract void setControlBasis();

	protected abstract void prepareData();

	public void setTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	protected void backGone() {
		if (titleBack != null) {
			titleBack.setVisibility(View.GONE);
		}
	}

	protected void leftVisible(String text) {
		if (titleLeft != null) {
			titleLeft.setText(text);
			titleLeft.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The right text of the title bar has the id each screen's click handler uses: right_txt (the
	 * cart), right_infor_tv (the purchase list) or tv_right (the filter).
	 */
	protected void rightVisible(String text) {
		int[] ids = {R.id.right_txt, R.id.right_infor_tv, R.id.tv_right};
		for (int id : ids) {
			View view = findViewById(id);
			if (view instanceof TextView) {
				((TextView) view).setText(text);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void registVisible() {
		if (titleRegist != null) {
			titleRegist.setVisibility(View.VISIBLE);
		}
	}

	protected void makeText(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * A second call within 2 seconds closes the app; the first only shows a hint.
	 */
	protected void exit() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}
}
