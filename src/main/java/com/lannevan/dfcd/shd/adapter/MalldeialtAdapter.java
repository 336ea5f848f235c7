/*
 * Shows Values items as one-line rows in the malldeialscreent_item layout. Each row holds only the
 * item's getDisvalue() text, and a null list gives zero rows.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Values;

public class MalldeialtAdapter<T extends Values> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// Returns zero rather than failing while no list has been set.
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T model, int position) {
		return new ViewHolder(context, getViewId(model, position));
	}

	@Override
	protected int getViewId(T model, int position) {
		return R.layout.malldeialscreent_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {

		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			this.bitmapInfo(R.drawable.ic_luncher);
		}

		@ViewInject(R.id.malldeialscreent_item_name_tv)
		private TextView title;

		@Override
		protected void prepareData() {
			// Reads from the inherited list by the holder's position, not from bean.
			title.setText(list.get(position).getDisvalue());
		}

	}

}
