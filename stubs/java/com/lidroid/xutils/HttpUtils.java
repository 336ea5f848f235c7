/*
 * Stand-in for xUtils 2's HttpUtils: send runs the request on a worker thread over
 * HttpURLConnection (see HttpHandler) and calls the callback back on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;

	private final int connTimeout;
	private int soTimeout;

	public HttpUtils() {
		this(DEFAULT_CONN_TIMEOUT);
	}

	/** The timeout, in milliseconds, both for connecting and for each read. */
	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
		this.soTimeout = connTimeout;
	}

	/**
	 * xUtils keeps GET replies this many milliseconds; this stand-in keeps none and asks the server
	 * every time, which gives the same answers.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** The read timeout, in milliseconds. */
	public HttpUtils configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, connTimeout, soTimeout);
		Thread thread = new Thread(handler, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
		return handler;
	}
}
