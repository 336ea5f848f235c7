/*
 * Gzip-compresses text into a string and back; both methods return null or empty input unchanged.
 */
package com.lannevan.dfcd.shd.utils.logs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtil {

	/**
	 * 日志压缩，取字节放进其中　@compress
	 * 
	 * @return String
	 */
	public static String compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes());
		gzip.close();
		// ISO-8859-1 maps each byte to exactly one char, so the compressed bytes survive as a
		// String and uncompress can recover them byte for byte.
		return out.toString("ISO-8859-1");
	}

	/**
	 * 解压缩　@uncompress
	 * 
	 * @return String
	 */
	public static String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		try {
			byte[] buffer = new byte[256];
			int n;
			// read returns -1 at end of stream, which ends the loop; a 0 result keeps it going.
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			gunzip.close();
		}
		// The collected bytes are decoded as UTF-8.
		return out.toString("UTF-8");
	}

}
