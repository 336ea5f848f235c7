/*
 * Runs a task by calling AsyncTask.execute directly with the given parameters, so scheduling
 * follows the platform's default executor.
 */
package com.lannevan.dfcd.shd.utils.executor;

import android.os.AsyncTask;

/**
 * 默认的AsyncTask的执行接口
 * 
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

	public DefaultAsyncTaskExecInterface() {
		super();
	}

	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... os) {
		task.execute(os);
	}

}
