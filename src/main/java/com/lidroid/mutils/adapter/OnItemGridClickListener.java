package com.lidroid.mutils.adapter;

/** 功能描述: a tap on one item of a grid, with the item and its position */
public interface OnItemGridClickListener<T> {

	void OnItemClick(T item, int position);
}
