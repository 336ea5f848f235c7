/*
 * Stand-in for CropImageView of the lzy image picker library (com.lzy.imagepicker.view): here only
 * the shape of its crop frame, an ImagePicker setting.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

	public enum Style {
		RECTANGLE
	}
}
