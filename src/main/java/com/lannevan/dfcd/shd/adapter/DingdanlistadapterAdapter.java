/*
 * Supplies rows of the dingdanlistadapter layout for a list of items of any type, recycling row
 * views through a holder kept in each view's tag. getView inflates a row only when no view is
 * passed in, then hands the item, holder and position to initializeViews for binding.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DingdanlistadapterAdapter<T> extends BaseAdapter {
	private List<T> objects = new ArrayList<T>();
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * The list reference passed in is stored directly, replacing the empty default, so getCount
	 * and getItem read that same list.
	 */
	public DingdanlistadapterAdapter(Context context, List objects) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no row can be reused, so the layout is inflated and its holder is
		// stored as the tag for later calls.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.dingdanlistadapter, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		T item = getItem(position);
		initializeViews(item, holder, position);

		return view;
	}

	private void initializeViews(T object, ViewHolder holder, int position) {

	}

	protected class ViewHolder {
		private ImageView idDingdanIcon;
		private TextView idShangpingName;
		private TextView idGysName;

		/**
		 * Looks up the icon and two text views once per inflated row so binding does not repeat
		 * findViewById.
		 */
		public ViewHolder(View view) {
			this.idDingdanIcon = (ImageView) view.findViewById(R.id.id_dingdan_icon);
			this.idShangpingName = (TextView) view.findViewById(R.id.id_shangping_name);
			this.idGysName = (TextView) view.findViewById(R.id.id_gys_name);
		}
	}
}
