/*
 * Generic list adapter for the cart confirmation screen. It inflates shopcarcon_fp_item for every
 * row through the BaseListAdapter hooks, and loadView returns a ViewHolder.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;

/**
 * 购物车确认页ListView适配器
 */
public class ShopcarConLVAdapter<T> extends BaseListAdapter<T> {
	private class ViewHolder extends BaseViewHolder<T> {
		@ViewInject(R.id.shopcarcon_fp_item_tv)
		private TextView tv;

		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			bitmapInfo(R.drawable.ic_luncher);
		}

		@Override
		protected void prepareData() {
			
		}
	}
	
	/**
	 * A null list counts as empty, giving zero rows.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T data, int position) {
		return new ViewHolder(context, getViewId(data, position));
	}

	/**
	 * Every item and position use the same layout, whatever the data.
	 */
	@Override
	protected int getViewId(T data, int position) {
		return R.layout.shopcarcon_fp_item;
	}

}
