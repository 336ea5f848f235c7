/*
 * Hosts two coupon pages in a ViewPager under a sliding tab indicator and returns the chosen
 * coupon to the caller. setControlBasis reads the "paramstr" extra before calling init, because
 * init passes that string to both fragments under "param". Page 0 is ShopCoupon_a, paired with
 * tab_pt, and page 1 is ShopCoupon_b, paired with tab_gys. Tab clicks, swipes and onPageSelected
 * keep the index field and the highlighted tab in step. The finish button reads facevalue, shopid
 * and couponid back through Util.getDataOut and sets result code 3 only when all three are
 * present.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.content.Intent;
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
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.shop_coupon)
public class ShopCoupon extends BaseUI{
    @ViewInject(R.id.tv_regist)
    TextView tv_finsh;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.indicater)
    View indicater;
    @ViewInject(R.id.tab_gys)
    TextView tab_gys;
    @ViewInject(R.id.tab_pt)
    TextView tab_pt;
    private List<Fragment> frags;
    private TextView[] tabs;
    /**
     * Position of the highlighted tab; onPageSelected uses it to clear the old tab before moving
     * to the new one.
     */
    private int index;

    String paramstr;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("优惠券");
        registVisible();
        tv_finsh.setText("完成");

        paramstr=getIntent().getStringExtra("paramstr");
        init();
        tv_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any of these three stored values is empty, the screen closes with no result
                // set; couponusetype is forwarded but is not part of this check.
                if (Util.getDataOut(ShopCoupon.this,"facevalue").equals("")
                        ||Util.getDataOut(ShopCoupon.this,"shopid").equals("")
                        ||Util.getDataOut(ShopCoupon.this,"couponid").equals("")
                        ){
                    finish();
                }else {
                    // Reuses the launching Intent as the result Intent, so the caller gets its own
                    // extras back together with the coupon fields.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("Facevalue",Util.getDataOut(ShopCoupon.this,"facevalue"));
                    intent.putExtra("ShopId",Util.getDataOut(ShopCoupon.this,"shopid"));
                    intent.putExtra("couponid",Util.getDataOut(ShopCoupon.this,"couponid"));
                    intent.putExtra("couponusetype",Util.getDataOut(ShopCoupon.this,"couponusetype"));
                    // Result code 3 is the value the caller must match in onActivityResult to read
                    // these extras.
                    setResult(3,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void prepareData() {
    }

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

    private void init() {

        frags = new ArrayList<Fragment>();


        ShopCoupon_a frag0 = new ShopCoupon_a();
        Bundle bundle0=new Bundle();
        bundle0.putString("param",paramstr);
        frag0.setArguments(bundle0);

        ShopCoupon_b frag1 = new ShopCoupon_b();
        Bundle bundle1=new Bundle();
        bundle1.putString("param",paramstr);
        frag1.setArguments(bundle1);

        frags.add(frag0);
        frags.add(frag1);

        // Order must match frags: tabs[i] labels page i, because onPageSelected indexes this array
        // with the page position.
        tabs = new TextView[]{tab_pt,tab_gys};


        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int translationWidth = indicater.getWidth();
                // Moves the indicator one indicator-width per page; with a 200 px indicator,
                // position 0 and offset 0.5 give 0 + 0.5 × 200 = 100 px.
                float positionX = translationWidth * position + positionOffset * translationWidth;
                ViewHelper.setTranslationX(indicater, positionX);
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

        // Highlights the first tab directly, because setCurrentItem(0) on a pager already at page
        // 0 does not report a page change.
        index = 0;
        tabs[index].setSelected(true);
        viewPager.setCurrentItem(index);
    }
    /**
     * Bound through the xUtils click annotation; changing the page here triggers onPageSelected,
     * which moves the tab highlight.
     */
    @OnClick({R.id.tab_pt, R.id.tab_gys})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tab_pt:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_gys:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
