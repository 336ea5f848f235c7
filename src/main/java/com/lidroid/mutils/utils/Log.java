package com.lidroid.mutils.utils;

/** 功能描述: the app's log, written to the system log only while debugging is set on */
public class Log {

	private static final String TAG = "MUtils";

	private static boolean debug;

	public static void setDebug(boolean debug) {
		Log.debug = debug;
	}

	public static void e(String msg) {
		if (debug) {
			android.util.Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}
}
