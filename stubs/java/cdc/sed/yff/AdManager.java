/*
 * Stand-in for the ad SDK's AdManager (cdc.sed.yff): there is no ad network here, so init
 * connects to nothing and SpotManager never has an ad.
 */
package cdc.sed.yff;

import android.content.Context;

public class AdManager {

	private static AdManager instance;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean isEnableYoumiLog) {
	}
}
