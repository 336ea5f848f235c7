package com.lannevan.dfcd.shd.adapter;

/**
 * Adapter 里的按钮回调
 *
 */
public interface AdapterCallBack<T> {

	/** 点击事件会回调出 此对象 也可不做修改，或根据position 获取 */
	public void callback(T o);

}
