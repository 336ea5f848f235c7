/*
 * Coupon screen with three Coupon_list pages in a ViewPager, one each for unused, used and expired
 * coupons. Each page gets its type through a "type" argument. Tapping a tab moves the pager, and
 * swiping fires the page listener. The listener slides the indicator view and moves the selected
 * state between tabs. The frags list and the tabs array share one index, so their order must
 * match.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.os.Bundle;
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
 * 描述：优惠券
 */
@ContentView(R.layout.vip_coupon)
public class VipCoupon extends BaseUI {

    @ViewInject(R.id.tab_wsy)TextView tab_wsy;
    @ViewInject(R.id.tab_ysy)TextView tab_ysy;
    @ViewInject(R.id.tab_ygq)TextView tab_ygq;
    @ViewInject(R.id.viewPager)ViewPager viewPager;
    /**
     * The indicator is moved by translation only, so its width is taken as the width of one tab.
     */
    @ViewInject(R.id.indicater)View indicater;

    private List<Fragment> frags;
    /**
     * Position of the currently selected tab; onPageSelected uses it to clear the old tab before
     * setting the new one.
     */
    private int index;
    private TextView [] tabs;

    @Override
    protected void back() {
        finish();
    }
    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("优惠券");

        // init runs here, before prepareData, because it needs the injected views and builds the
        // pager.
        init();
    }

    private void init() {
        frags = new ArrayList<>();
        // 1=未使用 2=已使用 3=已过期
        Coupon_list wsy_fg = new Coupon_list();
        Bundle wsyArgs = new Bundle();
        wsyArgs.putString("type", "1");
        wsy_fg.setArguments(wsyArgs);// 将参数传递给fragment

        Coupon_list ysy_fg = new Coupon_list();
        Bundle ysyArgs = new Bundle();
        ysyArgs.putString("type", "2");
        ysy_fg.setArguments(ysyArgs);// 将参数传递给fragment

        Coupon_list ygq_fg = new Coupon_list();
        Bundle ygqArgs = new Bundle();
        ygqArgs.putString("type", "3");
        ygq_fg.setArguments(ygqArgs);// 将参数传递给fragment

        frags.add(wsy_fg);
        frags.add(ysy_fg);
        frags.add(ygq_fg);
        // Tab order must match frags order, because the pager position indexes both.
        tabs = new TextView[]{tab_wsy,tab_ysy,tab_ygq};

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                int width = indicater.getWidth();
                // Example: with a 120px indicator, page 1 and offset 0.5, the translation is 1*120
                // + 0.5*120 = 180px, halfway between the second and third tab.
                ViewHelper.setTranslationX(indicater, position * width + positionOffset * width);

            }

            @Override
            public void onPageSelected(int position) {

                tabs[index].setSelected(false);
                index = position;
                tabs[index].setSelected(true);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        index = 0;
        // Only the first tab is marked selected at start, because onPageSelected is not triggered
        // for the initial page.
        tabs[index].setSelected(true);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void prepareData() {

    }

    @OnClick({R.id.tab_wsy,R.id.tab_ygq,R.id.tab_ysy})
    public void onClick(View v){
        // Each tab only moves the pager; the selected state and indicator then follow through the
        // page listener.
        switch (v.getId()){
            case R.id.tab_wsy://未使用
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_ysy://已使用
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_ygq://已过期
                viewPager.setCurrentItem(2);
                break;
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment, so each page keeps the type argument set in init.
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

    }

}
