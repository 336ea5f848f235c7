package com.lannevan.dfcd.shd.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 取消订单对话框：输入取消原因，确定/取消按钮的动作由调用者设置
 */
public class MyDialog extends Dialog {

	private EditText editText;
	private Button positiveButton;
	private Button negativeButton;

	public MyDialog(Context context) {
		this(context, "取消订单", new EditText(context));
		editText.setHint("请输入取消原因");
		editText.setMinLines(3);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
	}

	/**
	 * 标题、依次排列的输入框（最后一个由 getEditText 取得）和取消/确定按钮；支付密码、提现对话框共用
	 */
	protected MyDialog(Context context, String titleText, EditText... fields) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = DensityUtils.dp2px(context, 16);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, 0);

		TextView title = new TextView(context);
		title.setText(titleText);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		for (EditText field : fields) {
			layout.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		editText = fields[fields.length - 1];

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		negativeButton = new Button(context);
		negativeButton.setText("取消");
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		positiveButton = new Button(context);
		positiveButton.setText("确定");
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
		getWindow().setLayout(CommonUtils.getScreenInfo(context).widthPixels * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 取消原因输入框 */
	public EditText getEditText() {
		return editText;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

}
