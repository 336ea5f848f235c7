/*
 * Gives a ViewPager one page per bean in the list, and each page shows the fragment that bean
 * returns.
 */
package com.lidroid.mutils.fragpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** 功能描述: ViewPager adapter */
public class BaseFragmentAdapter<T extends BaseMenuBean> extends FragmentPagerAdapter {

	private List<T> list;
	
	public BaseFragmentAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	
	@Override
	public Fragment getItem(int position) {
		return list.get(position).getFragment();
	}

	@Override
	public int getCount() {
		// Reports zero pages until setList is called; getItem needs the list to be set.
		return list != null?list.size():0;
	}
	
	public void setList(List<T> list){
		this.list = list;
	}

}
