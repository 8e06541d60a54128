/*
 * Callback that receives the advertisement, page position and view of a tapped banner page.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.view.View;

import com.galmevio.oneday.bean.AdvertisementModel;

public interface CycleViewPagerImageClickListener {

	/**
	 * 广告页面点击事件
	 */
	void onImageClick(AdvertisementModel advertisement, int postion,
					  View imageView);

}
