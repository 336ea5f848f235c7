package com.lidroid.mutils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.mutils.utils.UIManager;

/**
 * 功能描述: the app's shared helpers: a main-thread Handler, the app's cache path and a small store
 * of text settings. getPath(Context), called first in Application.onCreate, also gives MUtils the
 * application it keeps the settings in, and lets UIManager follow the open activities.
 */
public class MUtils {

	private static final String SHARED_NAME = "MUtils";

	private static MUtils mUtils;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public static MUtils getMUtils() {
		if (mUtils == null) {
			mUtils = new MUtils();
		}
		return mUtils;
	}

	/** The app's cache directory, e.g. for the WebViews' caches. */
	public String getPath(Context context) {
		if (this.context != context.getApplicationContext()) {
			this.context = context.getApplicationContext();
			UIManager.getInstance().follow((Application) this.context);
		}
		return context.getCacheDir().getAbsolutePath();
	}

	/** Runs posted work on the main thread. */
	public Handler getHandler() {
		return handler;
	}

	/** The stored text for key, or "" when there is none. */
	public String getShared(String key) {
		return shared().getString(key, "");
	}

	public void setShared(String key, String value) {
		shared().edit().putString(key, value).apply();
	}

	private SharedPreferences shared() {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}
}
