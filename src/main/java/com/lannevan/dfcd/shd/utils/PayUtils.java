package com.lannevan.dfcd.shd.utils;

import android.app.Activity;

import com.lannevan.dfcd.shd.beans.AliPayBean;

/**
 * 支付宝支付。
 * The Alipay client SDK is not part of this build, so no payment can be made here: every
 * payment is reported back as not done (AlipayResult.payFalue), and the order stays unpaid.
 */
public class PayUtils {

	/** 支付结果回调 */
	public interface AlipayResult {
		/** 支付成功 */
		void paySuccess();

		/** 支付失败 */
		void payFalue();
	}

	private static PayUtils instance;

	private PayUtils() {
	}

	public static PayUtils getInstance() {
		if (instance == null) {
			instance = new PayUtils();
		}
		return instance;
	}

	/**
	 * 发起支付宝支付：没有支付宝 SDK，结果总是未支付
	 */
	public void alipay(AliPayBean aliPayBean, Activity activity, final AlipayResult result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				result.payFalue();
			}
		});
	}

}
