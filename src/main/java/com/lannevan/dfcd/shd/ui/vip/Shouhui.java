/*
 * Collects a handwritten signature on a SignView added to the pad at runtime and returns it as a
 * picture. Touches build one Path that onDraw strokes, and clear resets it. Confirming refuses an
 * empty path, then renders the view onto a white bitmap of its own size, compresses it and sets
 * the result before finishing.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

import java.io.ByteArrayOutputStream;

/**
 * 手绘签名
 * The signature is drawn with a finger; confirming answers result code 12 with the picture as PNG
 * bytes in "shouhui_bitmap".
 */
@ContentView(R.layout.shouhui)
public class Shouhui extends BaseUI {

	@ViewInject(R.id.shouhui_pad)
	private FrameLayout shouhui_pad;
	private SignView signView;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle("签名");
	}

	@Override
	protected void prepareData() {
		signView = new SignView(this);
		shouhui_pad.addView(signView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	//清除
	@OnClick(R.id.shouhui_clear)
	private void clear(View view) {
		signView.clear();
	}

	//确定
	@OnClick(R.id.shouhui_ok)
	private void ok(View view) {
		// The path is empty before any touch and after clear, so confirming then only shows a
		// prompt.
		if (signView.path.isEmpty()) {
			makeText("请先签名");
			return;
		}
		// Drawn on white, since the callers store it as a JPEG, which has no transparency.
		Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		signView.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The starting intent is reused as the result, so the caller's own extras come back along
		// with the picture.
		Intent intent = getIntent();
		intent.putExtra("shouhui_bitmap", out.toByteArray());
		setResult(12, intent);
		finish();
	}

	/**
	 * Draws the finger's strokes.
	 */
	private static class SignView extends View {

		private Path path = new Path();
		private Paint paint = new Paint();

		SignView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The stroke is 6 dp converted to pixels; on a density-3 screen that is 18 px.
			paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each touch-down starts a new stroke with moveTo, so lifting the finger
					// leaves a gap; moves extend the current stroke with straight segments.
					path.moveTo(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					path.lineTo(event.getX(), event.getY());
					break;
				default:
					break;
			}
			invalidate();
			// Returning true claims the gesture, so the later MOVE events keep coming to this
			// view.
			return true;
		}

		void clear() {
			path.reset();
			invalidate();
		}
	}
}
