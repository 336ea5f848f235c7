package com.lidroid.mutils.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 功能描述: sends requests over one HttpUtils with a set timeout, cache time and default method, and
 * answers with the reply's text. appendName says whether a GET request carries the parameters'
 * names and values appended to its URL, since a GET has no body to carry them; a POST always sends
 * them in its body.
 */
public class MUtilsHttpUtils {

	private final HttpUtils httpUtils;
	private final HttpRequest.HttpMethod method;
	private final boolean appendName;

	public MUtilsHttpUtils(int timeOut, long cacheExpiry, HttpRequest.HttpMethod method, boolean appendName) {
		httpUtils = new HttpUtils(timeOut);
		httpUtils.configCurrentHttpCacheExpiry(cacheExpiry);
		this.method = method;
		this.appendName = appendName;
	}

	public HttpHandler<String> send(String url, RequestParams params, HttpBack back) {
		return send(appendName, url, params, method, back);
	}

	public HttpHandler<String> send(boolean appendName, String url, RequestParams params, HttpBack back) {
		return send(appendName, url, params, method, back);
	}

	public HttpHandler<String> send(String url, RequestParams params, HttpRequest.HttpMethod method, HttpBack back) {
		return send(appendName, url, params, method, back);
	}

	public HttpHandler<String> send(boolean appendName, String url, RequestParams params,
			HttpRequest.HttpMethod method, final HttpBack back) {
		if (appendName && method == HttpRequest.HttpMethod.GET && params != null) {
			url = appendParams(url, params);
		}
		return httpUtils.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				back.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				back.onFailure(msg);
			}
		});
	}

	private static String appendParams(String url, RequestParams params) {
		StringBuilder query = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> param : params.getBodyParams()) {
				query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"));
				if (param.getValue() != null) {
					query.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
