/*
 * checkUpdateInfo asks for consent and, on the download choice, opens a progress dialog that
 * cannot be cancelled. It then streams the apk from apkUrl into update.apk in the external cache
 * directory on a background thread. Progress, dismissal, the install intent and the failure toast
 * are all posted to the main thread through handler.
 */
package com.lannevan.dfcd.shd.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a new version: on consent the apk at the given address is downloaded with a progress
 * dialog and handed to the installer.
 */
public class UpdateManger {

	private Context context;
	private String apkUrl;
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper, so runnables posted from the download thread can update dialogs
	 * and start activities.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManger(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(context)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包，请下载更新！")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("软件版本更新");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The file name never changes, so each download overwrites the previous apk.
		final File apkFile = new File(context.getExternalCacheDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// getContentLength returns -1 when the length is unknown, and then the bar
					// stays at 0 until the dialog closes.
					int length = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int count = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// The 100L makes the product a long, so it cannot overflow int. For
							// example, 30,000,000 bytes read of 40,000,000 gives 3,000,000,000 /
							// 40,000,000 = 75.
							final int progress = (int) (count * 100L / length);
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.setProgress(progress);
								}
							});
						}
					}
					// Closed before the install step so the file is complete on disk; closing the
					// streams again in finally has no further effect.
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							installApk(apkFile);
						}
					});
				} catch (final Exception e) {
					// Any exception, from connecting through writing, ends here, where the dialog
					// is dismissed and a failure toast shown; a partly written file can remain.
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception ignored) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
