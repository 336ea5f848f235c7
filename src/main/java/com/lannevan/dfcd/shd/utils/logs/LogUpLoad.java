/*
 * Uploads every file in the local log folder to a server endpoint from a background thread, and
 * one lazily created shared instance acts as the upload callback. upload first reads the device id
 * and builds the endpoint URL from string resources. It stores both in fields that the worker
 * thread reads later.
 */
package com.lannevan.dfcd.shd.utils.logs;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.utils.other.UpLoadCallBack;
import com.lannevan.dfcd.shd.utils.other.UploadUtil;

import java.io.File;
import java.net.URLEncoder;

public class LogUpLoad implements UpLoadCallBack {

	private LogUpLoad() {

	}

	/** 唯一单例 */
	private static LogUpLoad _LogUpLoad;

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static LogUpLoad instance() {
		if (_LogUpLoad == null) {
			_LogUpLoad = new LogUpLoad();
		}
		return _LogUpLoad;
	}

	/** imei */
	String deviceid;
	String url;

	/**
	 * Deletes the file at the given path; failures are only printed.
	 */
	@Override
	public void delfile(String path) {
		try {
			new File(path).delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void upload(Context mcontext) {
		try {
			TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId();
			String uploadlogs = mcontext.getString(R.string.host) + mcontext.getString(R.string.uploadlogs);
			url = uploadlogs;

		} catch (Exception e) {
			// If reading the device id or resources fails, the fields keep their earlier values,
			// null on the first call, and the upload thread still starts.
			e.printStackTrace();
			LogHandle.error("upload", "", e, "/LogUpLoad/upload/");
		}

		new Thread() {
			public void run() {
				try {
					String path = "/sdcard/dfcd/shd/logs";
					File[] files = new File(path).listFiles();

					for (File file : files) {
						if (file.isFile()) {
							// Each file goes in its own request, with ch=1, the device id and the
							// UTF-8 URL-encoded file name in the query string.
							UploadUtil.uploadFile(file.getPath(), url + "?ch=1&dvid=" + deviceid + "&fname="
									+ URLEncoder.encode(file.getName(), "UTF-8"), LogUpLoad.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogHandle.error("upload", "", e, "/LogUpLoad/upload/Thread");
				}
			};
		}.start();
	}

}
