/*
 * Stand-in for Tencent Bugly's Beta (upgrade checks): there is no upgrade service, so a check
 * finds no upgrade and shows nothing.
 */
package com.tencent.bugly.beta;

public class Beta {

	public static void checkUpgrade() {
	}
}
