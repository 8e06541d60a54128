/*
 * Builds one full-size, center-cropped ImageView per advertisement and hands its image URL to
 * ImageLoader. The context is the activity the fragment stored in onAttach. A null list gives zero
 * pages.
 */
package com.galmevio.oneday.ui.start.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.lib.image.ImageLoader;

import java.util.List;

class AdPagerAdapter extends PagerAdapter {
    final StartAdFragment adFragment;


    private List<AdvertisementModel> ads;

    public AdPagerAdapter(StartAdFragment adFragment, List ads) {
        this.adFragment = adFragment;
        this.ads = ads;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are built in code each time, with no caching. destroyItem removes them from the
        // container. Returning the view itself as the key is what lets isViewFromObject match
        // pages by identity.
        ImageView view = new ImageView(adFragment.activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.create(adFragment.activity).load(ads.get(position).getImgUrl()).into(view).execute();
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
