/*
 * Stand-in for xUtils 2's HttpRequest: here only its HttpMethod, the request method HttpUtils.send
 * uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
