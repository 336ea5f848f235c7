/*
 * Shows YZSJ_Bean.DataBean shops in a grid, one image and shop name per cell, through a
 * BaseAdapter over the given list. getView inflates home_near_gv_item only when no recycled view
 * is given, stores the looked-up views in a ViewHodler tag, and loads the image with
 * MyApplication.bitmapUtils.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.YZSJ_Bean;

import java.util.List;

public class Home_YZSJ_Gv_Adapter extends BaseAdapter {
	Context context;
	private List<YZSJ_Bean.DataBean> list;
	private LayoutInflater inflater;

	public Home_YZSJ_Gv_Adapter(Context context, List<YZSJ_Bean.DataBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHodler {
		ImageView img;
		TextView tv_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewhodler = null;
		// A recycled cell reuses the holder from getTag. Both fields are rewritten on every call,
		// so nothing from the previous shop remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_near_gv_item, null);
			viewhodler = new ViewHodler();
			viewhodler.img = (ImageView) convertView.findViewById(R.id.home_img_iv);
			viewhodler.tv_name = (TextView) convertView.findViewById(R.id.home_name_tv);
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		MyApplication.bitmapUtils.display(viewhodler.img, list.get(position).getImg());
		viewhodler.tv_name.setText(list.get(position).getShopname());
		return convertView;
	}

}
