/*
 * Pairs a local image path with an sid, and decodes a downsampled thumbnail from the path on first
 * request. The thumbnail is kept until the path changes.
 */
package com.lannevan.dfcd.shd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张待上传的图片：本地路径、所属条目 id，以及用于显示的缩略图
 */
public class ImageItem {

	/** 缩略图的最大边长（像素） */
	private static final int MAX_SIDE = 400;

	private String imagePath;
	private String sid;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		// Dropping the cached thumbnail makes the next getBitmap decode the new path.
		this.bitmap = null;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * 按路径解码缩略图（按比例缩小，边长不超过 MAX_SIDE），解码一次后缓存
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int inSampleSize = 1;
			// The sample size doubles until both sides fit: 3000×2000 needs 8, giving 375×250.
			while (options.outWidth / inSampleSize > MAX_SIDE || options.outHeight / inSampleSize > MAX_SIDE) {
				inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			// If the file cannot be decoded, bitmap stays null and the next call tries again.
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

}
