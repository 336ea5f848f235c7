/*
 * Stand-in for ImageLoader of the lzy image picker library (com.lzy.imagepicker.loader): what the
 * app gives ImagePicker to draw the device's images in the picking screen.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

	/** Shows the image file at path in imageView, decoded to about width x height pixels. */
	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

	/** Called when the picking screen closes, to let go of the images it drew. */
	void clearMemoryCache();
}
