package com.lannevan.dfcd.shd.utils.executor;

import android.os.AsyncTask;

/**
 * 异步任务执行者的接口
 * 
 */
public abstract interface AsyncTaskExecInterface {
	/**
	 * 执行异步任务
	 */
	public abstract <T> void execute(AsyncTask<T, ?, ?> task, T... os);
}
