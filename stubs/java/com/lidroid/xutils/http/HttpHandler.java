/*
 * Stand-in for xUtils 2's HttpHandler: one request of HttpUtils.send, run on a worker thread over
 * HttpURLConnection. POST sends the body parameters form-urlencoded (UTF-8), or as
 * multipart/form-data when there is a file among them; GET sends no body. The callback runs on the
 * main thread: onSuccess with the reply text for a 2xx status, otherwise onFailure.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

	private static final String CHARSET = "UTF-8";

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int connTimeout;
	private final int soTimeout;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
			int connTimeout, int soTimeout) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callBack = callBack;
		this.connTimeout = connTimeout;
		this.soTimeout = soTimeout;
	}

	@Override
	public void run() {
		try {
			final String result = request();
			deliver(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				}
			});
		} catch (final HttpException e) {
			deliver(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		} catch (final Exception e) {
			deliver(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			});
		}
	}

	private void deliver(Runnable runnable) {
		if (callBack != null) {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	private String request() throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				if (params.fileParams.isEmpty()) {
					writeForm(conn);
				} else {
					writeMultipart(conn);
				}
			}
			int status = conn.getResponseCode();
			// Any status of 300 or above fails here, and redirects fail too unless
			// HttpURLConnection has already followed them; the HttpException carries only the
			// reason phrase, while xUtils' own handler also puts the status code in it, readable
			// through getExceptionCode.
			if (status >= 300) {
				throw new HttpException(conn.getResponseMessage());
			}
			return new String(readAll(conn.getInputStream()), charsetOf(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	private void writeForm(HttpURLConnection conn) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.getBodyParams()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), CHARSET));
			if (param.getValue() != null) {
				form.append('=').append(URLEncoder.encode(param.getValue(), CHARSET));
			}
		}
		byte[] body = form.toString().getBytes(CHARSET);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	private void writeMultipart(HttpURLConnection conn) throws IOException {
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(0);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> param : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
			if (param.getValue() != null) {
				out.write(param.getValue().getBytes(CHARSET));
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		for (Map.Entry<String, File> param : params.fileParams) {
			File file = param.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(CHARSET));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
	}

	/** Reads the stream to its end and closes it (BitmapUtils loads images with it too). */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return CHARSET;
	}
}
