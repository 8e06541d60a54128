/*
 * Reacts to ad page changes. Each selected page restarts the auto-play timer from that page. The
 * last page schedules the main screen after its own ad's duration. Any other page cancels a
 * pending main-screen launch, so swiping back from the last ad keeps the ads showing.
 */
package com.galmevio.oneday.ui.start.fragment;

import android.support.v4.view.ViewPager;

import com.galmevio.oneday.bean.AdvertisementModel;

import java.util.List;

class AdPageListener implements ViewPager.OnPageChangeListener {
    final StartAdFragment adFragment;

    public AdPageListener(StartAdFragment adFragment, List ads) {
        this.adFragment = adFragment;
        this.ads = ads;
    }

    private List<AdvertisementModel> ads;

    @SuppressWarnings("unused")
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        adFragment.scheduleAutoPlay(ads, position);
        if (position == ads.size() - 1) {
            adFragment.startMainActivity(ads.get(position).getDurationTime());
        } else
        {
            if (adFragment.handler != null && adFragment.mainLauncher != null)
            {
                adFragment.handler.removeCallbacks(adFragment.mainLauncher);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
