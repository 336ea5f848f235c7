/*
 * Stand-in for Tencent Bugly's Bugly (crash reporting and upgrades): init starts nothing here,
 * as there is no report service to send to.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

	public static void init(Context context, String appId, boolean isDebug) {
	}
}
