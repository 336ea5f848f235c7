/*
 * Wraps a ZXing ParsedResult from a scan and exposes its type and its display text with carriage
 * returns stripped.
 */
package com.lannevan.dfcd.shd.utils.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * 二维码扫描结果获取 @ResultHandler
 */
public class ResultHandler {

	private ParsedResult result;

	/**
	 * 结果处理，转化 @ResultHandler
	 */
	public ResultHandler(ParsedResult result){
		this.result = result;
	}

	/**
	 * 获取结果 @getDisplayContents 
	 * @return CharSequence 返回类型
	 */
	public CharSequence getDisplayContents(){
		String contents = result.getDisplayResult();
		// Only carriage returns are removed, so "a\r\nb" becomes "a\nb"; the wrapped result must
		// be non-null here.
		return contents.replace("\r", "");
	}

	/**
	 * 获取结果解析类型 @getType
	 */
	public final ParsedResultType getType(){
		return result.getType();
	}

}
