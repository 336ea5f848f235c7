/*
 * Backs a WheelView in this package: the view reads getItemsCount for sizing, drawing and touch,
 * and getItemText for each row's label. The context argument is not kept.
 */
package com.lannevan.dfcd.shd.utils.widget;

import android.content.Context;

import com.lannevan.dfcd.shd.beans.CityBeans;

import java.util.List;

/**
 * 滚轮的列表适配器：省、市、区条目显示其名称，其他条目显示 toString()
 */
public class ArrayWheelAdapter {

	private List<?> list;

	/**
	 * @param context 上下文
	 * @param list    条目，可为 null（无条目）
	 */
	public ArrayWheelAdapter(Context context, List<?> list) {
		this.list = list;
	}

	/** 条目列表 */
	public List<?> getList() {
		return list;
	}

	/** 条目数 */
	int getItemsCount() {
		// A null list reads as zero items, which WheelView treats as empty.
		return list == null ? 0 : list.size();
	}

	/** 第 index 项显示的文字 */
	CharSequence getItemText(int index) {
		// Expects 0 <= index < getItemsCount(); a null list or an out-of-range index throws here.
		Object item = list.get(index);
		if (item instanceof CityBeans.DataBean) {
			return ((CityBeans.DataBean) item).getPname();
		}
		if (item instanceof CityBeans.DataBean.CitysBean) {
			return ((CityBeans.DataBean.CitysBean) item).getCname();
		}
		if (item instanceof CityBeans.DataBean.CitysBean.AreasBean) {
			return ((CityBeans.DataBean.CitysBean.AreasBean) item).getAname();
		}
		// String.valueOf gives "null" for a null item instead of throwing.
		return String.valueOf(item);
	}
}
