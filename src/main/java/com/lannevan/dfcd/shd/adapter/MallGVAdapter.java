/*
 * Shows each Nextclass item as a titled group with a nested MyGridView of its child classes. For
 * every bind, prepareData sets the title, attaches a new MallGVItemAdapter to the grid, and then
 * hands that adapter the item's getNextclass() list. A child adapter that starts with no list
 * reports zero cells, so attaching it before setList is valid.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.mutils.views.MyGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Nextclass;

public class MallGVAdapter<T extends Nextclass> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T model, int position) {
		return new ViewHolder(context, getViewId(model, position));
	}

	@Override
	protected int getViewId(T model, int position) {
		return R.layout.mall_gv_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {

		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			this.bitmapInfo(R.drawable.ic_luncher);
		}

		@ViewInject(R.id.mall_gv_item)
		private MyGridView gv_item;
		@ViewInject(R.id.mall_gv_item_tv)
		private TextView mall_gv_item_tv;
		private MallGVItemAdapter<Nextclass> igvAdapter;

		@Override
		protected void prepareData() {

			// list and position are inherited from the base adapter and holder, and position is
			// the row being bound.
			mall_gv_item_tv.setText(list.get(position).getName());
			// A new child adapter on each bind keeps a recycled row from showing the previous
			// row's children.
			igvAdapter = new MallGVItemAdapter<Nextclass>();

			gv_item.setAdapter(igvAdapter);
			gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});

			// The children are supplied after the adapter is attached, so the grid renders from
			// this list.
			igvAdapter.setList(list.get(position).getNextclass());
		}

	}

}
