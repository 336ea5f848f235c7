/*
 * Shows each area's name as text in a city_item row, built on the mutils base list adapter.
 * loadView builds a holder for the layout id returned by getViewId, and prepareData fills in the
 * name from list at the holder's position. String.valueOf prints a null name as the text null.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AreaBean;

/**
 * 地区适配器
 * 
 */
public class AreaAdapter<T extends AreaBean> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T data, int p) {
		return new ViewHolder(context, getViewId(data, p));
	}

	@Override
	protected int getViewId(T data, int p) {
		return R.layout.city_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {

		@ViewInject(R.id.city_name)
		private TextView tv_name;

		public ViewHolder(Context context, int resId) {
			super(context, resId);
			bitmapInfo(R.drawable.ic_luncher);
		}

		@Override
		protected void prepareData() {
			tv_name.setText(String.valueOf(list.get(position).getName()));

		}

	}

}
