package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.lidroid.mutils.views.MyListView;

/**
 * 放在 ScrollView 或其他列表里的 ListView：按全部子项测量高度，不自己滚动（即 MyListView）
 */
public class MyListviewForScrollview extends MyListView {

	public MyListviewForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
