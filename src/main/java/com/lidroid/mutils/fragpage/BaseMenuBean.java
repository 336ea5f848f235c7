package com.lidroid.mutils.fragpage;

import android.support.v4.app.Fragment;

/** 功能描述: one page of a BaseFragmentAdapter; a subclass gives the fragment the page shows */
public abstract class BaseMenuBean {

	public abstract Fragment getFragment();
}
