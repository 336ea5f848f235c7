package com.lidroid.mutils.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 功能描述: a ListView that asks for the next page when the user scrolls to its end and stops there.
 * The first page is the caller's to load, so the first request is for page 2, then 3, and so on.
 */
public class XListView extends ListView {

	private IXListViewListener listener;
	private int page = 1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && listener != null && getCount() > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					page++;
					listener.onLoad(page);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public interface IXListViewListener {

		/** Load this page of the list. */
		void onLoad(int page);
	}
}
