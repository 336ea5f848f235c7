/*
 * A popup that shows a title and an image. setTitle and setBitmap store the value and write it
 * straight into the views found in initLayout, so they must run after initLayout. A click on the
 * outer layout or on the image dismisses the popup and is then passed to the inherited
 * onClickListener when one is set.
 */
package com.lannevan.dfcd.shd.ui;

import android.content.Context;
import com.lannevan.dfcd.shd.pop.CommentPopUtils;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;

/**
 * 
 * popupwindow工具类
 * 
 * 
 */
public class ShopInfoPopUtils extends CommentPopUtils implements View.OnClickListener {

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		shopmaininfopop_tv.setText(title);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		shopmaininfopop_iv.setImageBitmap(bitmap);
	}

	private String title;
	
	private Bitmap bitmap;
	
	private TextView shopmaininfopop_tv;
	
	private LinearLayout ll_pop;
	
	private ImageView shopmaininfopop_iv;
	
	public ShopInfoPopUtils(View view, Context context, int style) {
		super(view, context, style);
	}

	@Override
	public void initLayout(View view,Context context) {
		shopmaininfopop_tv=(TextView) view.findViewById(R.id.shopmaininfopop_tv);
		
		shopmaininfopop_iv=(ImageView) view.findViewById(R.id.shopmaininfopop_iv);
		
		ll_pop=(LinearLayout) view.findViewById(R.id.ll_pop);
	
		ll_pop.setOnClickListener(this);
		shopmaininfopop_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both registered views close the popup, so tapping the picture or the layout around it
		// dismisses it before the outside listener runs.
		if(view.getId()==R.id.ll_pop){
			this.dismiss();
		}
		if(view.getId()==R.id.shopmaininfopop_iv){
			this.dismiss();
		} 
		if (onClickListener != null) {
			onClickListener.onClick(view);
		}
	}

	
	
	@Override
	public void onDismiss() {
		
		
	}
	
}
