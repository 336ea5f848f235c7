/*
 * Hosts two fragments, Collection_a and Collection_b, in a ViewPager with two tab labels and a
 * sliding indicator. index holds the selected tab and is shared by the page listener, which moves
 * the selected state, and by init, which marks the first tab. Tab clicks only set the pager's
 * page; the listener then updates tab state and slides the indicator during the scroll.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.BaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面，两个fragment的父页面
 */
@ContentView(R.layout.vip_collection)
public class Collection_Activity extends BaseUI {
    @ViewInject(R.id.indicater)
    View indicater;
    @ViewInject(R.id.tab_dsh)
    TextView tab_dsh;
    @ViewInject(R.id.tab_ysh)
    TextView tab_ysh;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> frags;
    private TextView[] tabs;
    /**
     * Position of the tab currently marked selected, kept in step with the pager by
     * onPageSelected.
     */
    private int index;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("我的关注");
        init();
    }

    @Override
    protected void prepareData() {

    }

    private void init() {
        frags = new ArrayList<>();
        Fragment f1=new Collection_a();
        Fragment f2=new Collection_b();

        frags.add(f1);
        frags.add(f2);

        // Tab order matches frags order, so page n selects tabs[n].
        tabs=new TextView[]{tab_dsh,tab_ysh};
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves by its own width per page, tracking the drag. Example: width
                // 200, position 0 and offset 0.5 give 100; at rest on page 1 it gives 200.
                int offSet=indicater.getWidth();
                float to=offSet*position+positionOffset*offSet;
                ViewHelper.setTranslationX(indicater,to);
            }

            @Override
            public void onPageSelected(int position) {
                // The old tab is cleared before the new index is stored, so exactly one tab stays
                // selected.
                tabs[index].setSelected(false);
                index = position;
                tabs[index].setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager already sits on page 0, so setCurrentItem(0) fires no page-selected callback,
        // and the first tab is marked here by hand.
        index = 0;
        tabs[index].setSelected(true);
        viewPager.setCurrentItem(index);
    }

    @OnClick({R.id.tab_dsh,R.id.tab_ysh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_dsh:// 待收货
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_ysh:// 已收货
                viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Serves the prebuilt fragments from frags by position; the count is the list size, two.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }
    }



}
