/*
 * Takes all of its measuring from MyListView, which asks for the full height of every row; it adds
 * only the constructor used when the view is inflated from XML.
 */
package com.lannevan.dfcd.shd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lidroid.mutils.views.MyListView;

/**
 * 不滚动的 ListView：按全部条目的高度测量，放在 ScrollView 里时整列展开（即 MyListView）
 */
public class NoScrollListView extends MyListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
