package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Small key/value store on SharedPreferences: the login state (token, isLog, id, pwd) and the
 * values screens hand to each other, plus named files such as "STSHD" for the saved account.
 */
public class Util {

	/** 数据存储文件名 */
	private static final String DATA_NAME = "shd_data";

	/** 图片保存目录 */
	public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/dfcd/shd/images/";

	static {
		new File(PATH).mkdirs();
	}

	/**
	 * 保存数据
	 */
	public static void saveDataInto(Context context, String key, String value) {
		setStringData(context, DATA_NAME, key, value);
	}

	/**
	 * 取出数据，没有时返回""
	 */
	public static String getDataOut(Context context, String key) {
		return getStringData(context, DATA_NAME, key, "");
	}

	/**
	 * 清空数据（退出登录）
	 */
	public static void cleanData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	/**
	 * 从指定文件取出数据
	 */
	public static String getStringData(Context context, String fileName, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存数据到指定文件
	 */
	public static void setStringData(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

}
