/*
 * Stand-in for PtrClassicFrameLayout of the ultra pull-to-refresh library
 * (in.srain.cube.views.ptr), from its version with load-more: a PtrFrameLayout with a text header
 * above the content and a text footer below it, saying what releasing the pull will do.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = indicator(context, Gravity.TOP);
		footer = indicator(context, Gravity.BOTTOM);
	}

	private TextView indicator(Context context, int gravity) {
		TextView view = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(INVISIBLE);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		return view;
	}

	@Override
	void onOffsetChange(int offset, boolean overThreshold, boolean busy) {
		if (offset > 0) {
			((TextView) header).setText(busy ? "正在刷新..." : overThreshold ? "松开刷新" : "下拉刷新");
		} else if (offset < 0) {
			((TextView) footer).setText(busy ? "正在加载..." : overThreshold ? "松开加载" : "上拉加载");
		}
	}
}
