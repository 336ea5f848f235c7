/*
 * Hosts the bottom-tab screen: one tab per EnumTAB value, each backed by its activity class and
 * paired with a radio button. Button clicks and setTab both go through setCurrentTabByTag, which
 * keeps one button checked and switches the TabHost. A static reference lets other screens switch
 * tabs, and the back key exits only on a second press within two seconds.
 */
package com.lannevan.dfcd.shd.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.UpdataBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.enums.EnumTAB;
import com.lannevan.dfcd.shd.utils.Util;

import org.simple.eventbus.EventBus;

public class TabUI extends TabActivity implements View.OnClickListener {

	TabHost tabHost;

	/**
	 * Set in onCreate and never cleared, so getTabUI returns the most recently created instance.
	 */
	private static TabUI tabUI;
	
	private MyApplication application;

	private UpdateManger mUpdateManager;
	
	// 各个页面入口
	EnumTAB[] enumArr;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);
		application = (MyApplication) getApplication();
		tabUI = this;
		tabHost = getTabHost();
		// Writes "0" just before getLogState reads the same key, so that check finds the value
		// written here.
		Util.saveDataInto(this, "logstate", "0");
		getLogState();
		enumArr = EnumTAB.values();
		// 将所有的tab定制好
		for (int i = 0; i < enumArr.length; i++) {
			enumArr[i].setRadioButton((RadioButton) TabUI.this
					.findViewById(enumArr[i].getId()));
			enumArr[i].getRadioButton().setOnClickListener(TabUI.this);
			enumArr[i].getRadioButton().setText(enumArr[i].getTitle());
			Intent intent = new Intent().setClass(TabUI.this,
					enumArr[i].getClazz());
			TabHost.TabSpec spec = TabUI.this.getTabHost()
					.newTabSpec(enumArr[i].getTag())
					.setIndicator(enumArr[i].getTag()).setContent(intent);
			TabUI.this.getTabHost().addTab(spec);			
		}
		init();
		// The extra is 1-based: type 2 selects enumArr[1]; a missing extra (-1) or 0 leaves the
		// first added tab showing.
		int type = getIntent().getIntExtra("type", -1);
		if (type > 0) {
			this.setCurrentTabByTag(enumArr[type - 1]);
		}
	}

	// 加入log日志状态
	private void getLogState() {
		try {
			String logstate = Util.getDataOut(this, "logstate");
			if (logstate == null || logstate.equals("0")) {
				Util.saveDataInto(this, "logstate", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		EnumTAB[] enumArr = EnumTAB.values();
		for (int i = 0; i < enumArr.length; i++) {
			if (enumArr[i].getId() == v.getId()) {
				// 子布局按钮点击处理
				setCurrentTabByTag(enumArr[i]);
				
				// Compares the matched tab's view id with the literal 4 and, on a match, posts 0
				// under the "refresh" tag on the default EventBus.
				if(enumArr[i].getId()==4){
					EventBus.getDefault().post(0,"refresh");
				}
				break;
			}
		}
	}

	public void setCurrentTabByTag(EnumTAB en) {
		EnumTAB[] enumArr = EnumTAB.values();
		for (int i = 0; i < enumArr.length; i++) {
			// Checks only the chosen tab's button and unchecks all others before switching the
			// content.
			enumArr[i].getRadioButton().setChecked((enumArr[i] == en));
		}
		getTabHost().setCurrentTabByTag(en.getTag());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public static TabUI getTabUI() {
		return tabUI;
	}

	/**
	 * Unlike the "type" extra, id is a 0-based index into enumArr; values outside its range throw.
	 */
	public void setTab(int id) {
		setCurrentTabByTag(enumArr[id]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.cleanData(this);
	}

	private void init() {
	}

	/**
	 * Starting at 0 makes the first back press show the toast, since the current time is far more
	 * than 2000 ms past it.
	 */
	private long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events are consumed in every case; only the first ACTION_DOWN of a press (repeat
		// count 0) reaches exit, so holding the key does not count as a second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exit();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/***
	 * 退出程序
	 */
	private void exit() {
		// Example: a press at t shows the toast and stores t; a second press at t+1500 exits,
		// while one at t+2500 shows the toast again and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(TabUI.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	private void get_updata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("ch", "1");
		String url = this.getResources().getString(R.string.host)
				.concat(getString(R.string.checkVersion));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

			@Override
			public void onSuccess(BaseBean bean) {
				UpdataBean updataBean = JSONArray.parseObject(bean.getData(),
						UpdataBean.class);
				System.out.println("========getversion==========" + updataBean.getVersion());
				String version = updataBean.getVersion();
				String downloadurl = updataBean.getUrl();
				try {
					// Any difference from the installed versionName, higher or lower, starts the
					// update check with the returned download url; lookup errors are only printed.
					if (!version.equals(getVersionName())) {
						mUpdateManager = new UpdateManger(TabUI.this,
								downloadurl);
						mUpdateManager.checkUpdateInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String err) {

			}
		});
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加额外标志
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}
}
