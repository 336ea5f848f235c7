/*
 * Stand-in for PtrFrameLayout of the ultra pull-to-refresh library (in.srain.cube.views.ptr),
 * from its version with load-more: a layout around one content view. Dragging down while the
 * content is at its top moves the content down; released past the refresh distance it calls the
 * handler's onRefreshBegin. Dragging up while the content is at its bottom does the same for
 * onLoadMoreBegin, when the handler is a PtrDefaultHandler2. refreshComplete moves the content
 * back and allows the next pull.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	/** The pull distance, in dp, that a missing header or footer stands for. */
	private static final int DEFAULT_INDICATOR_HEIGHT = 60;

	/** Shown above and below the content while it is pulled; PtrClassicFrameLayout sets them. */
	View header;
	View footer;

	private View content;
	private PtrDefaultHandler handler;
	private float resistance = 1.7f;
	private float ratioOfHeaderHeightToRefresh = 1.2f;
	private boolean pullToRefresh;
	private boolean keepHeaderWhenRefresh;
	private int durationToClose = 200;
	private int durationToCloseHeader = 1000;

	private final int touchSlop;
	private int state = IDLE;
	/** How far the content is moved: down when positive, up when negative. */
	private int offset;
	private boolean dragging;
	private boolean pullingDown;
	private float downY;
	private ValueAnimator animator;

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				content = child;
			}
		}
	}

	public void setPtrHandler(PtrDefaultHandler handler) {
		this.handler = handler;
	}

	/** The finger moves this many times as far as the content. */
	public void setResistance(float resistance) {
		this.resistance = resistance;
	}

	/** A refresh needs the content pulled this many header heights. */
	public void setRatioOfHeaderHeightToRefresh(float ratio) {
		this.ratioOfHeaderHeightToRefresh = ratio;
	}

	/** True starts the refresh as soon as the distance is reached; false on release. */
	public void setPullToRefresh(boolean pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
	}

	/** True keeps the header (or footer) in sight while refreshing (or loading). */
	public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
		this.keepHeaderWhenRefresh = keepOrNot;
	}

	/** Milliseconds the content takes to go back after a release. */
	public void setDurationToClose(int duration) {
		this.durationToClose = duration;
	}

	/** Milliseconds the content takes to go back after refreshComplete. */
	public void setDurationToCloseHeader(int duration) {
		this.durationToCloseHeader = duration;
	}

	/** Ends a refresh or a load: the content goes back and the next pull is allowed. */
	public void refreshComplete() {
		state = IDLE;
		animateTo(0, durationToCloseHeader);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (handler == null || content == null || state != IDLE) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!dragging) {
				boolean down = dy > touchSlop && !content.canScrollVertically(-1);
				boolean up = dy < -touchSlop && handler instanceof PtrDefaultHandler2
						&& !content.canScrollVertically(1);
				if (!down && !up) {
					break;
				}
				// From here on the move is ours: the content's views get a cancel instead.
				dragging = true;
				pullingDown = down;
				if (animator != null) {
					animator.cancel();
				}
				downY = ev.getY() - offset * resistance;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			int distance = (int) (dy / resistance);
			setOffset(pullingDown ? Math.max(0, distance) : Math.min(0, distance));
			if (pullToRefresh && overThreshold()) {
				dragging = false;
				release();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Called whenever the content moves, so PtrClassicFrameLayout can word its header and footer. */
	void onOffsetChange(int offset, boolean overThreshold, boolean busy) {
	}

	private void release() {
		if (offset > 0 && overThreshold()) {
			state = REFRESHING;
			animateTo(keepHeaderWhenRefresh ? indicatorHeight(header) : 0, durationToClose);
			handler.onRefreshBegin(this);
		} else if (offset < 0 && overThreshold()) {
			state = LOADING;
			animateTo(keepHeaderWhenRefresh ? -indicatorHeight(footer) : 0, durationToClose);
			((PtrDefaultHandler2) handler).onLoadMoreBegin(this);
		} else {
			animateTo(0, durationToClose);
		}
	}

	private boolean overThreshold() {
		int height = indicatorHeight(offset > 0 ? header : footer);
		return Math.abs(offset) >= height * ratioOfHeaderHeightToRefresh;
	}

	private int indicatorHeight(View indicator) {
		if (indicator != null && indicator.getHeight() > 0) {
			return indicator.getHeight();
		}
		return (int) (DEFAULT_INDICATOR_HEIGHT * getResources().getDisplayMetrics().density);
	}

	private void animateTo(int target, int duration) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(int value) {
		offset = value;
		if (content != null) {
			content.setTranslationY(value);
		}
		if (header != null) {
			header.setTranslationY(value - header.getHeight());
			header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
		}
		if (footer != null) {
			footer.setTranslationY(value + footer.getHeight());
			footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
		}
		onOffsetChange(value, value != 0 && overThreshold(), state != IDLE);
	}
}
