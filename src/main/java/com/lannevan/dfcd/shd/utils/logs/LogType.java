/*
 * String constants naming log categories such as error, crash, login, sign, order and cart.
 */
package com.lannevan.dfcd.shd.utils.logs;

public class LogType {

	/** Error 异常 */
	public static final String Error = "Error";
	/** crash 崩溃 */
	public static final String Crash = "Crash";
	/** login 登陆 */
	public static final String Login = "Login";
	/** Sign 签收 */
	public static final String Sign = "Sign";
	/** Log 日志 */
	public static final String Log = "Log";
	/** Vipui */
	public static final String Vipui = "Vipui";

	/**
	 * Index and Order hold lowercase values, unlike most constants here, so match on the value
	 * rather than the field name.
	 */
	public static final String Index = "index";
	public static final String upload = "upload";

	public static final String Ptorder = "Ptorder";
	public static final String Order = "order";
	public static final String Search = "Search";
	public static final String Mall = "Mall";
	public static final String ShopCar = "ShopCar";

}
