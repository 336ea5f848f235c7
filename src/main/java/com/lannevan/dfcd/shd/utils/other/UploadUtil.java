package com.lannevan.dfcd.shd.utils.other;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传：以 multipart/form-data POST 一个文件（字段 img），同步返回服务器的应答。
 * 须在子线程中调用。
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 上传文件
	 *
	 * @param path     本地文件路径
	 * @param url      上传地址（参数放在查询串里）
	 * @param callBack 上传成功（HTTP 200）后以文件路径回调，可为 null
	 * @return 服务器应答的正文；上传失败返回 null
	 */
	public static String uploadFile(String path, String url, UpLoadCallBack callBack) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder head = new StringBuilder();
			head.append(PREFIX).append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"img\"; filename=\"").append(file.getName())
					.append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			dos.write(head.toString().getBytes("UTF-8"));

			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			try {
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			dos.write(LINE_END.getBytes("UTF-8"));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			String result = out.toString("UTF-8");
			if (callBack != null) {
				callBack.delfile(path);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Takes, on the UI thread, the first address of an upload's reply, or null when it has none. */
	public interface FirstUrlBack {
		void onFirstUrl(String url);
	}

	/**
	 * Uploads the file on a worker thread and hands the reply's first address (see firstUrl) to
	 * back on the activity's UI thread.
	 */
	public static void uploadInBackground(final Activity activity, final String path, final String url,
			final FirstUrlBack back) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply = uploadFile(path, url, null);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						back.onFirstUrl(firstUrl(reply));
					}
				});
			}
		}).start();
	}

	/**
	 * The first entry of the upload reply's "data" array as text, or null when the reply is
	 * missing or unreadable or the array is missing or empty.
	 */
	public static String firstUrl(String reply) {
		try {
			JSONArray data = JSON.parseObject(reply).getJSONArray("data");
			return data == null || data.isEmpty() ? null : data.get(0) + "";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
