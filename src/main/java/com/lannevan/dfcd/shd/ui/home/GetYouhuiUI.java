/*
 * Coupon-claiming screen with two tabs over a ViewPager, each page a Get_Coupon_list fragment
 * given a different type argument. setControlBasis builds the fragments and pairs each with its
 * tab label. It also wires a page listener that moves the selection highlight and slides the
 * indicator view as the pager scrolls. Tapping a label selects its page, and leaving the screen
 * returns RESULT_OK.
 */
package com.lannevan.dfcd.shd.ui.home;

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
import com.lannevan.dfcd.shd.adapter.LayoutyouhuiuiAdapter;
import com.lannevan.dfcd.shd.ui.BaseUI;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.getyouhuiui)
public class GetYouhuiUI extends BaseUI {
    private LayoutyouhuiuiAdapter adapter;
    private String url;
    private String token;
    @ViewInject(R.id.gys_yhq)
    TextView gys_yhq;
    @ViewInject(R.id.pt_yhq)
    TextView pt_yhq;
    @ViewInject(R.id.get_viewPager)
    ViewPager get_viewPager;
    private List<Fragment> mFragments;
    private TextView[] tabs;

    @ViewInject(R.id.indicater)
    View indicater;
    // tab当前位置
    private int index;

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("领取优惠券");
        initFragment();
    }

    /**
     * Order matters: fragment0 (type 1, with get=true) is page 0 and pairs with pt_yhq, and
     * fragment1 (type 2) is page 1 and pairs with gys_yhq. tabs must keep the same order as
     * mFragments.
     */
    private void initFragment() {
        mFragments = new ArrayList<Fragment>();
        Get_Coupon_list fragment0 = new Get_Coupon_list();
        Bundle a = new Bundle();
        a.putString("type", "1");
        a.putString("get", "true");
        fragment0.setArguments(a);
        Get_Coupon_list fragment1 = new Get_Coupon_list();
        Bundle a1 = new Bundle();
        a1.putString("type", "2");
        fragment1.setArguments(a1);
        mFragments.add(fragment0);
        mFragments.add(fragment1);

        tabs = new TextView[]{pt_yhq, gys_yhq};
        MyPagerAdapter adpter = new MyPagerAdapter(getSupportFragmentManager());
        get_viewPager.setAdapter(adpter);
        get_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[index].setSelected(false);
                index = position;
                tabs[index].setSelected(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one width per page. At position 0 with offset 0.5 and a
                // width of 200 px, it sits at 100 px.
                int width = indicater.getWidth();
                ViewHelper.setTranslationX(indicater, position * width + positionOffset * width);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first tab directly to match page 0 at startup.
        index = 0;
        tabs[index].setSelected(true);
        get_viewPager.setCurrentItem(index);
    }

    @Override
    protected void back() {
        // Always reports RESULT_OK with no data before finishing.
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Serves the prebuilt fragments in list order. getCount follows mFragments, so adding a page
     * also needs a matching label in tabs.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void prepareData() {

    }

    @OnClick({R.id.pt_yhq, R.id.gys_yhq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pt_yhq:
                get_viewPager.setCurrentItem(0);
                break;
            case R.id.gys_yhq:
                get_viewPager.setCurrentItem(1);
                break;
        }
    }
}
