/*
 * Callback for a tapped banner page, given its advertisement, position and view.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.view.View;

import com.galmevio.oneday.bean.AdvertisementModel;

public interface ImageClickListener {

	void onImageClick(AdvertisementModel advertisement, int position, View imageView);

}
