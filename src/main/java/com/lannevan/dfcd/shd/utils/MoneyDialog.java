package com.lannevan.dfcd.shd.utils;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * 提现对话框：提现金额和备注两个输入框，确定/取消按钮的动作由调用者设置
 */
public class MoneyDialog extends MyDialog {

	private EditText input_money;

	public MoneyDialog(Context context) {
		this(context, new EditText(context));
	}

	private MoneyDialog(Context context, EditText money) {
		super(context, "提现", money, new EditText(context));
		input_money = money;
		input_money.setHint("请输入提现金额");
		input_money.setSingleLine(true);
		input_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		getEditText().setHint("备注");
		getEditText().setSingleLine(true);
	}

	/** 提现金额输入框 */
	public EditText getInput_money() {
		return input_money;
	}
}
