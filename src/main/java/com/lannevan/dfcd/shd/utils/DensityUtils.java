package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp 与 px 转换
 */
public class DensityUtils {

	/**
	 * dp 转 px
	 */
	public static int dp2px(Context context, float dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}

}
