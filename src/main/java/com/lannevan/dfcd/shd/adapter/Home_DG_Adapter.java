/*
 * Shows Home_DG_Bean entries from the base class's list in home_dgdr_item rows, each with the
 * bean's image, nickname and order count. Each holder fills its row in prepareData from the bean
 * at its position, and getCount treats a null list as empty.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Home_DG_Bean;

/** 
 * 类名称：Home_DG_Adapter
 *
 */ 
public class Home_DG_Adapter<T extends Home_DG_Bean> extends BaseListAdapter<T> {
	@Override
	protected BaseViewHolder<T> loadView(Context context, T t, int p) {
		return new ViewHolder(context, getViewId(t, p));
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	protected int getViewId(T bean, int vType) {
		return R.layout.home_dgdr_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {
		@ViewInject(R.id.iv_dg_img)
		private ImageView iv_dg_img;
		@ViewInject(R.id.tv_dg_name)
		private TextView tv_name;
		//购买次数
		@ViewInject(R.id.tv_dg_count)
		private TextView tv_dg_count;
		public ViewHolder(Context context, int viewId) {
			super(context, viewId);
			bitmapInfo(R.drawable.ic_luncher);
		}
		@Override
		protected void prepareData() {
			// The bean is read by position from the shared list each time the row is bound.
			bitmapUtils.display(iv_dg_img,list.get(position).getImgurl());
			// If getNickname returns a null reference, String.valueOf shows the text "null"
			// instead of throwing.
			tv_name.setText(String.valueOf(list.get(position).getNickname()));
			// Shows the label "购买次数：" followed by the order count.
			tv_dg_count.setText("购买次数：" + list.get(position).getOrdernum());
		}
	}
}
