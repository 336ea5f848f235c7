/*
 * Stand-in for the ad SDK's SpotManager (cdc.sed.yff.nm.sp): there is no ad network here, so
 * every request answers "no ad" (onRequestFailed, posted to the main thread), and showSplash shows
 * nothing: it reports the failure and, as the SDK does once a splash is over, opens the target
 * screen.
 */
package cdc.sed.yff.nm.sp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class SpotManager {

	/** The error code of "no ad to show". */
	private static final int NO_AD = -1;

	private static SpotManager instance;

	public static SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void requestSpot(final SpotRequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(NO_AD);
			}
		});
	}

	public void showSplash(Context context, SplashViewSettings settings, SpotListener listener) {
		listener.onShowFailed(NO_AD);
		listener.onSpotClosed();
		if (settings.targetClass != null) {
			context.startActivity(new Intent(context, settings.targetClass));
		}
	}
}
