/*
 * Stand-in for ImageGridActivity of the lzy image picker library (com.lzy.imagepicker.ui): the
 * picking screen. It lists the device's images (MediaStore), newest first, in a grid drawn by
 * ImagePicker's ImageLoader; a tap picks or unpicks an image, up to ImagePicker's limit (in single
 * mode a tap on another image picks that one instead), and the done button returns the picked ones
 * as an ArrayList of ImageItem under ImagePicker.EXTRA_RESULT_ITEMS. Back returns no Intent.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {

	private static final int REQUEST_PERMISSION = 1;

	private final ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	private final ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
	private ImagePicker imagePicker;
	private GridAdapter adapter;
	private Button done;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePicker = ImagePicker.getInstance();
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("图片");
		title.setTextSize(18);
		title.setPadding(cellSize / 8, 0, 0, 0);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
				// The picked images come back with RESULT_OK here, whereas the library's screen
				// returns them with the result code ImagePicker.RESULT_CODE_ITEMS, which this
				// stub's ImagePicker does not declare.
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bar.addView(done);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(images.get(position));
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(bar);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showPicked();

		String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { permission }, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imagePicker.getImageLoader().clearMemoryCache();
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.path = cursor.getString(0);
					images.add(item);
				}
			} finally {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * In this stub a tap picks or unpicks the image in place in both modes; in the library a tap
	 * in multi mode opens a preview screen, and in single mode it returns the tapped image at once
	 * without the done button.
	 */
	private void pick(ImageItem item) {
		int limit = imagePicker.getSelectLimit();
		if (picked.contains(item)) {
			picked.remove(item);
		} else if (picked.size() < limit) {
			picked.add(item);
		} else if (limit == 1) {
			picked.clear();
			picked.add(item);
		} else {
			Toast.makeText(this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
		}
		showPicked();
		adapter.notifyDataSetChanged();
	}

	private void showPicked() {
		done.setText("完成(" + picked.size() + "/" + imagePicker.getSelectLimit() + ")");
		done.setEnabled(!picked.isEmpty());
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(ImageGridActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				ImageView image = new ImageView(ImageGridActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
				TextView mark = new TextView(ImageGridActivity.this);
				mark.setText("✓");
				mark.setTextColor(Color.WHITE);
				mark.setBackgroundColor(0xFF00AA00);
				mark.setGravity(Gravity.CENTER);
				int markSize = cellSize / 5;
				cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
			}
			ImageItem item = images.get(position);
			ImageView image = (ImageView) cell.getChildAt(0);
			imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, cellSize, cellSize);
			cell.getChildAt(1).setVisibility(picked.contains(item) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
