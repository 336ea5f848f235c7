/*
 * Callback that hands an adapter row's object of type T to its listener.
 */
package com.lannevan.dfcd.shd.adapter;

/**
 * 邮费adapter
 *
 */
public interface AdapterPackageCallBack<T> {

	public void adpackagecallback(T o);

}
