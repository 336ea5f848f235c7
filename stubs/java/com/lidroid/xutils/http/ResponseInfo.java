/*
 * Stand-in for xUtils 2's ResponseInfo: the reply HttpUtils hands to RequestCallBack.onSuccess;
 * result is the reply body as text.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
