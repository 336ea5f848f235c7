/*
 * Shrinks a bitmap's encoded size by re-encoding it as JPEG at falling quality and decoding the
 * last result.
 */
package com.lannevan.dfcd.shd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class BitmapUtils {

	/**
	 * 质量压缩：降低 JPEG 质量直到不超过 100KB（质量最低 10），返回压缩后的图片
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality drops by 10 while the output is over 100 KB, stopping at 10. Sizes are divided
		// down to whole KB, so anything under 101 KB passes.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

}
