/*
 * Stand-in for the ad SDK's SpotListener (cdc.sed.yff.nm.sp): how SpotManager.showSplash reports
 * the splash ad.
 */
package cdc.sed.yff.nm.sp;

public interface SpotListener {

	void onShowSuccess();

	void onShowFailed(int errorCode);

	void onSpotClosed();

	void onSpotClicked(boolean isWebPage);
}
