/*
 * Lets the user get a picture from the camera or the gallery and returns it scaled down. Each
 * button starts a request with its own code. onActivityResult reads the camera's picture extra or
 * decodes the gallery URI through decode, and gives up with a message if no picture came back. It
 * then shrinks the longer side to MAX_SIDE and sets RESULT_OK before finishing. decode subsamples
 * while reading, so a large gallery file is not loaded at full size.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

import java.io.InputStream;

/**
 * 设置头像
 * Takes a photo or picks one from the gallery and answers with it as the Bitmap extra "data",
 * at most 300 pixels on its longer side.
 */
@ContentView(R.layout.userheadimg_dialog)
public class UserHeadimgSetDialogActivity2 extends BaseUI {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int MAX_SIDE = 300;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
	}

	@Override
	protected void prepareData() {
	}

	//拍照
	@OnClick(R.id.headimg_camera)
	private void camera(View view) {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	//从相册选择
	@OnClick(R.id.headimg_gallery)
	private void gallery(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	//取消
	@OnClick(R.id.headimg_cancel)
	private void cancel(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling either picker, or a reply without an intent, returns quietly and leaves this
		// screen open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// Without an output file the camera answers with a small picture in "data".
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			bitmap = decode(data.getData());
		}
		if (bitmap == null) {
			makeText("图片读取失败");
			return;
		}
		// A Bitmap extra must stay small to pass between screens.
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			// Both sides are scaled by MAX_SIDE/side in integer math, keeping the aspect ratio:
			// 1200×800 becomes 300×200.
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
		}
		Intent intent = new Intent();
		intent.putExtra("data", bitmap);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, and the stream is opened a second time because
			// this decode consumes it.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// The sample size doubles only while the next halving would still leave the longer
			// side at MAX_SIDE or more. A 4000-pixel side gets 8 and decodes to 500, because
			// 4000/16 is 250; onActivityResult then scales the 500 down to 300.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
