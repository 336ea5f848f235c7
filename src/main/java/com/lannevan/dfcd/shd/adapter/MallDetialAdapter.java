/*
 * Shows MallListBean items in the mall_detial_item layout through BaseListAdapter. loadView
 * creates a ViewHolder for the layout id that getViewId returns, and the ViewInject fields are
 * tied to the views in that layout. prepareData then fills in the title, a sales count with a
 * label, a stock figure with a label, and an image, all read from the inherited bean.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.MallListBean;

import java.text.DecimalFormat;
import java.util.List;

public class MallDetialAdapter<T extends MallListBean> extends BaseListAdapter<T> {

	/**
	 * The given list is stored in the inherited list field that the base adapter draws rows from.
	 */
	public MallDetialAdapter(Context context, List list) {
		super();
		this.list = list;
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T model, int position) {
		return new ViewHolder(context, getViewId(model, position));
	}

	@Override
	protected int getViewId(T model, int position) {
		return R.layout.mall_detial_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {

		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			// Passes this drawable to the base holder's bitmapInfo before any row is bound.
			this.bitmapInfo(R.drawable.ic_luncher);
		}

		@ViewInject(R.id.iv_mall_detial_item_img)
		private ImageView iv_mall_detial_item_img;
		@ViewInject(R.id.tv_mall_detial_item_title)
		private TextView tv_mall_detial_item_title;
		@ViewInject(R.id.tv_mall_detial_item_money)
		private TextView tv_mall_detial_item_money;
		@ViewInject(R.id.tv_mall_detial_item_count)
		private TextView tv_mall_detial_item_count;
		@ViewInject(R.id.tv_mall_detial_item_stock)
		private TextView tv_mall_detial_item_stock;
		private List list;

		@Override
		protected void prepareData() {

			DecimalFormat df= new DecimalFormat("0.00");

			// bean is the inherited item for this row. Sales and stock get fixed labels in front,
			// so a count of 5 shows "销量：5".
			tv_mall_detial_item_title.setText(bean.getTitle());
			tv_mall_detial_item_count.setText("销量：" + bean.getCount());
			tv_mall_detial_item_stock.setText("库存：" + bean.getStock());

			bitmapUtils.display(iv_mall_detial_item_img, bean.getImg());
		}

	}

}
