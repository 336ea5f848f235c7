/*
 * Fills the grid cells that MallGVAdapter and MallsGVAdapter nest inside their rows. Each
 * Nextclass cell shows a name and an image, and the image loads through the holder's inherited
 * bitmapUtils. Because getCount returns 0 while the list is null, a parent can attach this adapter
 * first and call setList afterwards.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Nextclass;

import java.util.HashMap;
import java.util.Map;

public class MallGVItemAdapter<T extends Nextclass> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// Zero while setList has not supplied a list yet.
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T model, int position) {
		return new ViewHolder(context, getViewId(model, position));
	}

	@Override
	protected int getViewId(T model, int position) {
		return R.layout.mall_gv_item_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {

		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			this.bitmapInfo(R.drawable.ic_luncher);
		}

		@ViewInject(R.id.mall_gv_item_item_tv)
		private TextView mall_gv_item_item_tv;

		@ViewInject(R.id.mall_item_iv)
		private ImageView mall_item_iv;
        @ViewInject(R.id.ll_item)
        private LinearLayout ll_item;

		@Override
		protected void prepareData() {
			Map<LinearLayout,Integer> map=new HashMap<LinearLayout,Integer>();
			map.put(ll_item,position);

			// position is the inherited index of the cell being bound, and the name and image URL
			// both come from that child.
			mall_gv_item_item_tv.setText(list.get(position).getName());
			bitmapUtils.display(mall_item_iv, list.get(position).getImg());
		}

	}

}
