/*
 * Installs itself as the process-wide handler for uncaught exceptions. Each crash is logged
 * through LogHandle with the thread's name, then passed on to whichever handler was installed
 * before init.
 */
package com.lannevan.dfcd.shd.utils;

import android.content.Context;

import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.logs.LogType;

/**
 * 全局异常捕获：未捕获的异常写入日志（LogHandle，/sdcard/dfcd/shd/logs），再交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	/** 系统默认的处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不把自己当成原来的处理器
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// String.valueOf turns a null message into the text "null" instead of failing.
		LogHandle.error(LogType.Crash, String.valueOf(ex.getMessage()), ex,
				"/CrashHandler/uncaughtException/" + thread.getName());
		// When there was no earlier handler, the exception ends here after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
