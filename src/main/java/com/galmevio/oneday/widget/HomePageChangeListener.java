/*
 * Forwards each newly selected page index from the ViewPager to HomeItemViewPager.setIndicator and
 * ignores scroll progress and scroll-state callbacks.
 */
package com.galmevio.oneday.widget;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听, 更新导航指示器
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeItemViewPager pager;

    HomePageChangeListener(HomeItemViewPager homeitemviewpager)
    {
        pager = homeitemviewpager;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The index is the zero-based page position that ViewPager reports once the page is
        // selected.
        pager.setIndicator(arg0);
    }

}
