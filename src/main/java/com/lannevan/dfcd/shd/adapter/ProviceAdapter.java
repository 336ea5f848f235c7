/*
 * Lists provinces or cities by name, one city_item row each, through the base list adapter's
 * view-holder scheme.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.City_ProviceBean;

public class ProviceAdapter<T extends City_ProviceBean> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are drawn.
		return list == null ? 0 : list.size();
	}
	@Override
	protected BaseViewHolder<T> loadView(Context context, T data, int postion) {

		return new ViewHolder(context, getViewId(data, postion));
	}

	@Override
	protected int getViewId(T data, int postion) {
		return R.layout.city_item;
	}

	private class ViewHolder extends BaseViewHolder<T>{
		@ViewInject(R.id.city_name)
		private TextView tv_name;

		public ViewHolder(Context context, int layoutId) {
			super(context, layoutId);
			// Passes a drawable resource to bitmapInfo, as in the other list adapters, although
			// this row has no image view.
			bitmapInfo(R.drawable.ic_luncher);
		}

		@Override
		protected void prepareData() {

			// The name is read from the list at the holder's position rather than from the bound
			// bean. String.valueOf turns a null name into the text "null".
			tv_name.setText(String.valueOf(list.get(position).getName()));
			
		}
		
	}
}
