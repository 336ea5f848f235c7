package com.lidroid.mutils.network;

/** 功能描述: the answer to a MUtilsHttpUtils request, on the main thread */
public interface HttpBack {

	/** The reply's text. */
	void onSuccess(String json);

	/** Why the request failed. */
	void onFailure(String msg);
}
