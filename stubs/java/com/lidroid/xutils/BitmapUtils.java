/*
 * Stand-in for xUtils 2's BitmapUtils: display loads the image at a URL on a worker thread and
 * sets it into the ImageView on the main thread. As in xUtils, the view is cleared while the image
 * loads (no loading image is configured), an empty URL just clears it, and a failed load leaves
 * it clear. When the view has been given another URL since, a late image is dropped, so recycled
 * list rows show their own image. Unless the config asks for the original, the image is decoded
 * halved until it fits the screen. Nothing is cached.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.HttpHandler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;

	/** The URL each view was last given, so a late image for an older URL is not shown. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public BitmapUtils() {
	}

	/** xUtils keeps its disk cache under the context; nothing is cached here. */
	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		display(container, uri, new BitmapDisplayConfig());
	}

	public void display(final ImageView container, final String uri, final BitmapDisplayConfig displayConfig) {
		if (container == null) {
			return;
		}
		container.setImageDrawable(null);
		synchronized (wanted) {
			wanted.put(container, uri);
		}
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		final DisplayMetrics screen = container.getResources().getDisplayMetrics();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = decode(load(uri), displayConfig.isShowOriginal(), screen);
				} catch (IOException e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (wanted) {
							if (!uri.equals(wanted.get(container))) {
								return;
							}
						}
						container.setImageBitmap(bitmap);
					}
				});
			}
		}, "BitmapUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private static byte[] load(String uri) throws IOException {
		URLConnection conn = new URL(uri).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return HttpHandler.readAll(conn.getInputStream());
	}

	private static Bitmap decode(byte[] data, boolean showOriginal, DisplayMetrics screen) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (!showOriginal) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			while (options.outWidth / sampleSize > screen.widthPixels
					|| options.outHeight / sampleSize > screen.heightPixels) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
