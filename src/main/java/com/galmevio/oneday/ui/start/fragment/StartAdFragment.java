/*
 * Launch screen that fetches advertisements for the current region and plays them before opening
 * the main screen. onViewCreated creates the handler and loader; onActivityCreated then requests
 * ads and schedules a 3000 ms fallback launch. The reply reaches onContentCallback, which either
 * shortens the wait on failure or sets up the pager through showAdvertisements. handler,
 * mainLauncher and autoPlayRunnable are shared with AdPageListener and AdAutoPlayRunnable.
 * startMainActivity replaces the single pending launch. After onDestroy the handler is null, which
 * turns later scheduling calls into no-ops.
 */
package com.galmevio.oneday.ui.start.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.callback.ContentCallback;
import com.galmevio.oneday.core.dispatch.AdvertisementLoader;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class StartAdFragment extends Fragment implements ContentCallback {
    ViewPager adPager;
    private Button skipButton;

    private AdvertisementLoader adLoader;
    Activity activity;
    Handler handler;
    MainLauncher mainLauncher;
    private AdAutoPlayRunnable autoPlayRunnable;

    private void initViews(View v) {
        adPager = (ViewPager) v.findViewById(R.id.start_ad_viewpager);
        skipButton = (Button) v.findViewById(R.id.start_skip_btn);
        skipButton.setOnClickListener(new SkipClickListener(this));
    }

    private void showAdvertisements(List<AdvertisementModel> ads) {
        // A null list is treated like a failed load and leaves after 2000 ms.
        if (ads == null)
            startMainActivity(2000);
        else {
            AdPagerAdapter adapter = new AdPagerAdapter(this, ads);
            adPager.setOffscreenPageLimit(1);
            adPager.addOnPageChangeListener(new AdPageListener(this, ads));
            adPager.setAdapter(adapter);
            ViewUtils.viewVisible(adPager, View.VISIBLE);
            long maxDuration = 0;
            for (AdvertisementModel ad : ads) {
                maxDuration += ad.getDurationTime();
            }
            // With several ads, the 3000 ms fallback is cancelled and auto-play walks the pages;
            // the launch comes when AdPageListener sees the last page. One ad waits its duration
            // plus 500 ms, e.g. 4000 ms gives 4500 ms. An empty list leaves after 1500 ms.
            // maxDuration sums all durations but is read only in the single-ad case.
            if (ads.size() > 1) {
                if (handler != null && mainLauncher != null)
                    handler.removeCallbacks(mainLauncher);
                scheduleAutoPlay(ads, 0);
                ViewUtils.viewVisible(skipButton, View.VISIBLE);
            } else if (ads.size() == 1) {
                startMainActivity(maxDuration + 500);
                ViewUtils.viewVisible(skipButton, View.VISIBLE);
            } else
                startMainActivity(1500);
        }
    }

    void scheduleAutoPlay(List<AdvertisementModel> ads, int position) {
        // Only one auto-play step is pending at a time: the previous runnable is removed before a
        // new one for position is posted with that ad's duration.
        if (handler != null) {
            if (autoPlayRunnable != null)
                handler.removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = new AdAutoPlayRunnable(this, position, ads.size());
            handler.postDelayed(autoPlayRunnable, ads.get(position).getDurationTime());
        }
    }

    private void initHandlerAndLoader() {
        handler = new Handler();
        adLoader = new AdvertisementLoader(activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty region id falls back to Constants.DEFAULT_REGION_ID.
        String regionId = TextUtils.isEmpty(RegionHelper2.getInstance().getRegionId()) ? Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
        adLoader.getADContent(regionId, 2, this);
        // Fallback so the main screen opens even if no ad reply arrives; a later reply replaces
        // this time through startMainActivity.
        startMainActivity(3000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onContentCallback(Class clzz, int resultCode, Object object)
    {
        // A result code of -1 leaves after 2000 ms. Any other code casts object to the ad list
        // unchecked, and showAdvertisements handles a null list.
        if (-1 == resultCode)
            startMainActivity(2000);
        else
        {
            List<AdvertisementModel> ads = (List<AdvertisementModel>) object;
            showAdvertisements(ads);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every pending runnable, including mainLauncher, so the main screen is not opened
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);

        if (autoPlayRunnable != null) {
            handler.removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = null;
        }

        handler = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHandlerAndLoader();
        initViews(view);
    }

    public void startMainActivity(long delay) {
        if (handler != null) {
            // Auto-play is stopped first, so no page turn fires once the launch is set.
            handler.removeCallbacks(autoPlayRunnable);
            // Created once and reused, because removeCallbacks matches the exact Runnable
            // instance; a fresh one each time would leave earlier launches queued.
            if (null == mainLauncher)
                mainLauncher = new MainLauncher(this);
            // A new launch time replaces the pending one, e.g. the 3000 ms fallback.
            handler.removeCallbacks(mainLauncher);
            HandlerUtils.postDelayedHandler(handler, mainLauncher, delay);
        }
    }


}
