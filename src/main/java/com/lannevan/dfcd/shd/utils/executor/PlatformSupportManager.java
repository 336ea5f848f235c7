/*
 * Base for interface managers. Its constructor only checks its two arguments and keeps neither, so
 * a subclass must store what it needs.
 */
package com.lannevan.dfcd.shd.utils.executor;

/**
 * 按平台选择某接口实现的管理类的基类，检查所管理的接口及其默认实现。
 *
 * @param <T> 所管理的接口
 */
public abstract class PlatformSupportManager<T> {

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		if (!managedInterface.isInterface()) {
			throw new IllegalArgumentException();
		}
		// isInstance is false for null, so a null default implementation is rejected here too.
		if (!managedInterface.isInstance(defaultImplementation)) {
			throw new IllegalArgumentException();
		}
	}
}
