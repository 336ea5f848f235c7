/*
 * Stand-in for ImagePicker of the lzy image picker library (com.lzy.imagepicker): the settings
 * that ImageGridActivity, its picking screen, works by. This stand-in has no camera and no crop
 * screen, so the camera, crop, crop-frame and output-size settings are taken and change nothing:
 * the picked images come back as the files they are on the device.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

	/** The result Intent's extra: an ArrayList of the picked bean.ImageItem. */
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static ImagePicker instance;

	private ImageLoader imageLoader;
	private boolean multiMode = true;
	private int selectLimit = 9;

	public static ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	/** Draws the thumbnails of the picking screen. */
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/** False lets one image be picked; true up to the select limit. */
	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public void setSelectLimit(int selectLimit) {
		this.selectLimit = selectLimit;
	}

	/** How many images the picking screen lets the user pick now. */
	public int getSelectLimit() {
		return multiMode ? selectLimit : 1;
	}

	public void setShowCamera(boolean showCamera) {
	}

	public void setCrop(boolean crop) {
	}

	public void setSaveRectangle(boolean saveRectangle) {
	}

	public void setStyle(CropImageView.Style style) {
	}

	public void setFocusWidth(int focusWidth) {
	}

	public void setFocusHeight(int focusHeight) {
	}

	public void setOutPutX(int outPutX) {
	}

	public void setOutPutY(int outPutY) {
	}
}
