/*
 * Draws the adapter's items as a vertical wheel centered on currentItem and moves it by drag or
 * fling. Drag moves and Scroller steps both go through doScroll, which turns the pixel offset into
 * whole-item steps, clamps at the ends and notifies listeners. When motion stops, justify animates
 * the leftover offset back to zero. computeScroll drives each Scroller animation by feeding only
 * the change since lastScrollerY. setViewAdapter and setCurrentItem stop any animation and clear
 * the offset before they change state.
 */
package com.lannevan.dfcd.shd.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中显示，上下拖动或快速滑动切换当前项，并通知监听者
 */
public class WheelView extends View {

	/** 当前项的文字颜色 */
	private static final int CURRENT_COLOR = 0xFF333333;
	/** 其他项的文字颜色 */
	private static final int ITEM_COLOR = 0xFF999999;
	/** 选中框的线条颜色 */
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private ArrayWheelAdapter adapter;
	private int currentItem;
	/**
	 * Rows the view is sized for; onDraw also paints one extra row on each side so partly shown
	 * rows fill the edges while scrolling.
	 */
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Fixed at construction as 2.5 times the text size; for example, 16sp at scaled density 2 is
	 * 32px text, so rows are 80px.
	 */
	private final int itemHeight;

	/** 拖动的偏移量（像素），向下为正 */
	private int scrollOffset;
	private float lastTouchY;
	/**
	 * Scroller position already applied; fling and justify reset it to 0 because both start their
	 * Scroller at y 0.
	 */
	private int lastScrollerY;
	private final Scroller scroller;
	/**
	 * Created on the first touch event and recycled on up or cancel, so it is null between
	 * gestures.
	 */
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		itemHeight = (int) (textPaint.getTextSize() * 2.5f);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** 设置可见的行数 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** 设置条目，当前项回到第一项 */
	public void setViewAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		// Stops a running fling so computeScroll does not apply old steps to the new items.
		scroller.forceFinished(true);
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public ArrayWheelAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项，变化时通知监听者 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items nothing changes and no listener is called.
		if (count == 0) {
			return;
		}
		// Clamps into range; for example, index 9 with 4 items becomes 3.
		index = Math.max(0, Math.min(index, count - 1));
		scroller.forceFinished(true);
		scrollOffset = 0;
		// Listeners hear only real changes; setting the same index again only clears the offset.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	/** 添加当前项变化的监听 */
	public void addChangingListener(OnWheelChangedListener listener) {
		// Duplicates are kept, so a listener added twice is called twice per change.
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			// Width fits the widest label among all items, not only the visible ones, so it does
			// not depend on the current item.
			CharSequence text = adapter.getItemText(i);
			if (text != null) {
				textWidth = Math.max(textWidth, (int) Math.ceil(textPaint.measureText(text, 0, text.length())));
			}
		}
		// One row height is added as horizontal room beyond the padding.
		int width = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		float centerX = (left + right) / 2f;
		float centerY = (top + bottom) / 2f;

		// 选中框
		canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, linePaint);

		int count = getItemsCount();
		// With no items, only the selection lines are drawn.
		if (count == 0) {
			return;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Offset from a row's center to the baseline that centers the text vertically, since
		// ascent is negative.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// For example, 5 visible rows give half 3, so 7 rows are drawn; the clip shows the outer
		// ones only partly while scrolling.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			// For example, item currentItem+1 with rows of 80 and offset -30 sits 50px below the
			// center.
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				text = "";
			}
			// Long labels are cut with an ellipsis to the inner width.
			text = TextUtils.ellipsize(text, textPaint, right - left, TextUtils.TruncateAt.END);
			textPaint.setColor(i == currentItem ? CURRENT_COLOR : ITEM_COLOR);
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, textPaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastTouchY = event.getY();
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (event.getY() - lastTouchY);
				if (dy != 0) {
					// Advances by the truncated dy rather than jumping to the new y, so fractional
					// pixels carry into the next move.
					lastTouchY += dy;
					doScroll(dy);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Pixels per second, capped at the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// Cancel never flings; it only snaps back, like a slow release.
				if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
					lastScrollerY = 0;
					// The wide bounds only keep the Scroller from stopping early; doScroll's
					// clamping holds the wheel at its ends.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else {
					justify();
				}
				break;
		}
		return true;
	}

	/** 移动 dy 像素，越过半项时切换当前项，首尾不越界 */
	private void doScroll(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollOffset += dy;
		// Math.round switches items once the offset passes half a row: with rows of 80, an offset
		// of 41 gives 1 step, so newItem is currentItem - 1.
		int steps = Math.round((float) scrollOffset / itemHeight);
		int newItem = Math.max(0, Math.min(currentItem - steps, count - 1));
		// Keeps the drawn position unchanged: each item moved removes one row from the offset, so
		// 41 becomes -39.
		scrollOffset -= (currentItem - newItem) * itemHeight;
		// At the first item a downward pull, and at the last an upward one, is dropped so the
		// wheel cannot move past its ends.
		if ((newItem == 0 && scrollOffset > 0) || (newItem == count - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
		}
		if (newItem != currentItem) {
			int old = currentItem;
			currentItem = newItem;
			notifyChangingListeners(old, newItem);
		}
		invalidate();
	}

	/** 回弹，使当前项正好居中 */
	private void justify() {
		if (scrollOffset != 0) {
			lastScrollerY = 0;
			// Animates -scrollOffset over 200 ms; computeScroll passes those steps through
			// doScroll, which can also change the current item.
			scroller.startScroll(0, 0, 0, -scrollOffset, 200);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because doScroll adds to
			// scrollOffset.
			int dy = y - lastScrollerY;
			lastScrollerY = y;
			if (dy != 0) {
				doScroll(dy);
			}
			if (scroller.isFinished()) {
				// After a fling, this snaps the leftover partial row; a justify that ends with
				// offset 0 only redraws.
				justify();
			} else {
				// Requests the next frame so computeScroll keeps running until the Scroller
				// finishes.
				postInvalidateOnAnimation();
			}
		}
	}
}
