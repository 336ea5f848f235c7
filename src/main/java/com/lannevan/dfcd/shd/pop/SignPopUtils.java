/*
 * Drop-down list popup. initLayout fills the list from a SignAdapter, and an item tap closes the
 * popup before forwarding to the caller's item listener. Any dismissal notifies the optional
 * DismissListener.
 */
package com.lannevan.dfcd.shd.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lidroid.mutils.views.MyListView;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.SignAdapter;

public class SignPopUtils extends CommentPopUtils{
	
	private DismissListener dismissListener;
	private SignAdapter<Object> signAdapter;
	
	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	public SignPopUtils(View view, Context context, int layoutId) {
		super(view, context, layoutId);
	}

	@Override
	public void onDismiss() {
		if(dismissListener!=null)
			dismissListener.dismiss();
	}

	@Override
	public void initLayout(View view, Context context) {
		MyListView listView = (MyListView) view.findViewById(R.id.lv_pop_up);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While no item listener is set, taps are ignored entirely and the popup stays
				// open.
				if (null != itemClickListener) {
					dismiss();
					itemClickListener
							.onItemClick(parent, view, position, id);
				}
			}
		});
		signAdapter = new SignAdapter<Object>();
		listView.setAdapter(signAdapter);
		
		// Replaces the superclass window with one of wrap-content height. The superclass registers
		// the dismiss listener only after initLayout returns, so onDismiss still fires for this
		// window.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public interface DismissListener{
		public void dismiss();
	}
}
