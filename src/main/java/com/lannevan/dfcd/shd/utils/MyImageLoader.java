package com.lannevan.dfcd.shd.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片选择器的图片加载器：用 Picasso 按格子大小加载本地图片，缓存在自己的内存缓存里，选择界面关闭时清空
 */
public class MyImageLoader implements ImageLoader {

	private static LruCache cache;
	private static Picasso picasso;

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		if (picasso == null) {
			cache = new LruCache(activity.getApplicationContext());
			picasso = new Picasso.Builder(activity.getApplicationContext()).memoryCache(cache).build();
		}
		picasso.load(new File(path)).resize(width, height).centerInside().into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		if (cache != null) {
			cache.clear();
		}
	}

}
