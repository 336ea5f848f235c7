/*
 * Stand-in for ImageItem of the lzy image picker library (com.lzy.imagepicker.bean): one picked
 * image, as ImageGridActivity returns it.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The image file's path on the device. */
	public String path;
}
