package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * 余额支付的支付密码对话框：调用者从 getEditText 读取输入的密码
 */
public class PayDialog extends MyDialog {

	public PayDialog(Context context) {
		super(context, "请输入支付密码", new EditText(context));
		getEditText().setHint("支付密码");
		getEditText().setSingleLine(true);
		getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}
}
