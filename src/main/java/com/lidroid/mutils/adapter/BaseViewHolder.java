package com.lidroid.mutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 功能描述: one row of a BaseListAdapter. The constructor inflates the row's layout and fills the
 * subclass's @ViewInject fields from it; prepareData then shows bean, the item at position, each
 * time the row is bound.
 */
public abstract class BaseViewHolder<T> {

	protected Context context;
	protected View convertView;
	protected T bean;
	protected int position;
	protected BitmapUtils bitmapUtils;

	/** The layout this row was made from, so the adapter reuses it only for the same layout. */
	int viewId;

	public BaseViewHolder(Context context, int viewId) {
		this.context = context;
		this.viewId = viewId;
		convertView = LayoutInflater.from(context).inflate(viewId, null);
		convertView.setTag(this);
		ViewUtils.inject(this, convertView);
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Makes bitmapUtils show the given image in each ImageView while its picture loads, and keep it
	 * when there is no picture or the load fails.
	 */
	protected void bitmapInfo(final int defaultImage) {
		bitmapUtils = new BitmapUtils(context) {
			@Override
			public void display(ImageView container, String uri) {
				super.display(container, uri);
				if (container != null) {
					container.setImageResource(defaultImage);
				}
			}
		};
	}

	/** Shows bean in the row's views. */
	protected abstract void prepareData();
}
