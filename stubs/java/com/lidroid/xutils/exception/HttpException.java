/*
 * Stand-in for xUtils 2's HttpException: the failure HttpUtils hands to RequestCallBack.onFailure,
 * for a transport error or an HTTP error status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
