package com.lidroid.mutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 功能描述: list adapter over list. A subclass gives each row's layout (getViewId) and its
 * BaseViewHolder (loadView); rows are reused for items of the same layout. getCount may be
 * overridden to show more rows than list holds: those rows get a null bean. With
 * setOnItemClickListener the rows themselves take the taps and hand them to that listener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> list;

	private AdapterView.OnItemClickListener onItemClickListener;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/** The item of a row id, which is its position. */
	public Object getItem(long id) {
		return getItem((int) id);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = list != null && position < list.size() ? list.get(position) : null;
		BaseViewHolder<T> holder = null;
		if (convertView != null) {
			holder = (BaseViewHolder<T>) convertView.getTag();
			if (holder.viewId != getViewId(data, position)) {
				holder = null;
			}
		}
		if (holder == null) {
			holder = loadView(parent.getContext(), data, position);
		}
		holder.bean = data;
		holder.position = position;
		holder.prepareData();
		if (onItemClickListener != null) {
			final AdapterView<?> adapterView = (AdapterView<?>) parent;
			final int row = position;
			holder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(adapterView, v, row, getItemId(row));
				}
			});
		}
		return holder.convertView;
	}

	protected abstract BaseViewHolder<T> loadView(Context context, T data, int position);

	protected abstract int getViewId(T data, int position);

	/** Shows this list, the same object: changes to it show after notifyDataSetChanged. */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Appends the items to the shown list, as for a further page. */
	public void addList(List<T> list) {
		if (this.list == null) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Taps on rows go to this listener, with the row's position and id. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}
}
