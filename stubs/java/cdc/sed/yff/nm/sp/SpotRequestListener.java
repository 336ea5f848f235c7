/*
 * Stand-in for the ad SDK's SpotRequestListener (cdc.sed.yff.nm.sp): how SpotManager.requestSpot
 * answers.
 */
package cdc.sed.yff.nm.sp;

public interface SpotRequestListener {

	void onRequestSuccess();

	void onRequestFailed(int errorCode);
}
