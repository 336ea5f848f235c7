/*
 * Stand-in for the ad SDK's SplashViewSettings (cdc.sed.yff.nm.sp): where SpotManager.showSplash
 * would show the splash ad and which screen to open after it.
 */
package cdc.sed.yff.nm.sp;

import android.view.ViewGroup;

public class SplashViewSettings {

	Class<?> targetClass;

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	/** No splash is ever shown here, so the container is left as it is. */
	public void setSplashViewContainer(ViewGroup splashViewContainer) {
	}
}
