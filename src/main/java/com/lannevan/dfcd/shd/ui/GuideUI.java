package com.lannevan.dfcd.shd.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.RecyclingPagerAdapter;

/**
 * The guide pages, shown on the first start only. Any later start, and the start button, go on
 * to TabUI.
 */
@ContentView(R.layout.guide)
public class GuideUI extends BaseUI {

	private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

	@ViewInject(R.id.guide_pager)
	private ViewPager guide_pager;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		// getOne is true only on the first start of the app.
		if (!application.getOne()) {
			toTab();
		}
	}

	@Override
	protected void prepareData() {
		guide_pager.setAdapter(new RecyclingPagerAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup container) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(GuideUI.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				image.setImageResource(PAGES[position]);
				return image;
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
	}

	@OnClick(R.id.guide_start)
	private void start(View view) {
		toTab();
	}

	private void toTab() {
		startActivity(new Intent(this, TabUI.class));
		finish();
	}
}
