/*
 * PagerAdapter for CycleNewViewPager that pages through its imageViews, adding each stored view as
 * the page and using it as the page's own key.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImageAdapter extends PagerAdapter {

	final CycleNewViewPager pager;

	ImageAdapter(CycleNewViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int count = this.pager.imageViews.size();
		return count;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes refreshData rebuild every page on notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageView imageView = this.pager.imageViews.get(position);
		// ItemClickListener is attached only when a listener was set before the page was created.
		if (this.pager.listener != null ) {
            imageView.setOnClickListener(new ItemClickListener(this));
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
