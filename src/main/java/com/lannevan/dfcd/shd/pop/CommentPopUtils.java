/*
 * Base for popups built from a layout resource. The constructor inflates the layout into a
 * full-size PopupWindow, lets the subclass wire its views in initLayout and registers itself as
 * the dismiss listener. Callers then show it below an anchor or centred on the view given to the
 * constructor. Subclasses read the item and click listeners stored here.
 */
package com.lannevan.dfcd.shd.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

@SuppressLint("NewApi")
public abstract class CommentPopUtils implements PopupWindow.OnDismissListener {
	
	protected PopupWindow popupWindow;
	
	protected AdapterView.OnItemClickListener itemClickListener;
	protected View.OnClickListener onClickListener;
	private View v;

	public abstract void initLayout(View view, Context context);

	/**
	 * initLayout runs inside this constructor, before any subclass field initializer or
	 * constructor body. Fields a subclass sets there must therefore have no initializers, which
	 * would overwrite them. The dismiss listener is attached after initLayout, so it lands on
	 * whatever window popupWindow holds by then.
	 */
	public CommentPopUtils(View view, Context context, int layoutId) {
		this.v = view;
		View v = LayoutInflater.from(context).inflate(layoutId, null);
		popupWindow = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		initLayout(v, context);
		popupWindow.setOnDismissListener(this);
	}
	
	public void showAsDropDown(View view){
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(view);
		popupWindow.update();
	}
	
	
	public void showAsDropDownInstance(){
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}
	
	public void showAtLocation() {
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
