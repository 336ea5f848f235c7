package com.lidroid.mutils.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** 功能描述: the app's one progress dialog, shown while a request runs */
public class Utils {

	private static Utils utils;

	private ProgressDialog dialog;

	public static Utils getUtils() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	/** Shows a progress dialog with msg over the given activity, in place of one still showing. */
	public void showProgressDialog(Context context, String msg) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
