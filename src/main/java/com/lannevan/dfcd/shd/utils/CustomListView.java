/*
 * Adds nothing to MyListviewForScrollview beyond the two-argument constructor that layout
 * inflation uses.
 */
package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在列表条目里的商品列表：与 MyListviewForScrollview 一样按全部子项测量高度
 */
public class CustomListView extends MyListviewForScrollview {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
