/*
 * Stand-in for xUtils 2's BitmapDisplayConfig: whether BitmapUtils.display shows the image at its
 * own size or scaled down to fit the screen (the default).
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

	private boolean showOriginal = false;

	public boolean isShowOriginal() {
		return showOriginal;
	}

	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}
}
