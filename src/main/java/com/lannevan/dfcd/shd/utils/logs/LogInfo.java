/*
 * One log entry as a plain mutable bean: every field starts null and is read and set only through
 * its getter and setter pair.
 */
package com.lannevan.dfcd.shd.utils.logs;

import java.util.Date;

/**
 * 一条日志，由 LogHandle 以 JSON 写入日志文件
 */
public class LogInfo {

	/** 模块 */
	private String module;
	/** 时间 */
	private Date msgtime;
	/** 信息 */
	private String msg;
	/** 堆栈 */
	private String stack;
	/** 位置（类/方法） */
	private String subject;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this entry.
	 */
	public Date getMsgtime() {
		return msgtime;
	}

	/**
	 * Keeps the caller's Date object rather than a copy; null is accepted as is.
	 */
	public void setMsgtime(Date msgtime) {
		this.msgtime = msgtime;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
