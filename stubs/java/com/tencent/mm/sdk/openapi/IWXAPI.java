/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the app's link to the WeChat
 * app, which is not here; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** False: there is no WeChat app to register with. */
	boolean registerApp(String appId);

	/** False: the request goes nowhere, nothing is paid and no reply ever comes. */
	boolean sendReq(PayReq req);
}
