/*
 * Manager bound to AsyncTaskExecInterface whose constructor hands its superclass the interface
 * type and a DefaultAsyncTaskExecInterface as the fallback implementation.
 */
package com.lannevan.dfcd.shd.utils.executor;

/**
 * AsyncTask执行管理类
 * <p>
 * 以{@link DefaultAsyncTaskExecInterface}作为默认的AsyncTask执行方式。
 * </p>
 * 
 */
public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {

	public AsyncTaskExecManager() {
		super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
	}

}
