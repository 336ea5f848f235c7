/*
 * Static helpers that read loosely formatted server text as emptiness or as a boolean.
 */
package com.lannevan.dfcd.shd.utils.core;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 是否为空：null、空白串或服务器返回的文字 "null" 都算空
	 */
	public static boolean isNull(String str) {
		// trim() runs before both checks, so " NULL " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 字符串转布尔值："true"（不分大小写，可带空白）为 true，其余为 false
	 */
	public static boolean toBoolean(String str) {
		return str != null && Boolean.parseBoolean(str.trim());
	}
}
