/*
 * Stacks a ViewPager of fixed height above a row of dot indicators, one image per page. The pager
 * height comes from a styled attribute, and setAdapter passes the adapter straight to the pager.
 * setDataLength allocates and rebuilds the indicator row and marks the first dot. setIndicator
 * repaints the dots for a given page; it is package-private, and a HomePageChangeListener holding
 * this view is registered on the pager.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmevio.oneday.R;
import com.galmevio.oneday.Styleables;
import com.galmevio.oneday.util.DensityUtils;

public class HomeItemViewPager extends LinearLayout {

	private ViewPager viewPager;
	private LinearLayout indicatorContainer;
	private ImageView[] indicators;
	private int pagerHeight;
	private int currentIndex;

	public HomeItemViewPager(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initView(paramContext, paramAttributeSet);
	}

	public HomeItemViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void addIndicators() {
		// One LayoutParams instance is shared by every indicator, giving each the same margin on
		// both sides.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		int indicatorSpace = getContext().getResources().getDimensionPixelSize(R.dimen.indicator_space);
		params.leftMargin = indicatorSpace;
		params.rightMargin = indicatorSpace;
		// Fills the array allocated by setDataLength, so it must run after that allocation.
		for(int i = 0; i < indicators.length; i++){
			ImageView imageView = new ImageView(getContext());
			indicators[i] = imageView;
			indicatorContainer.addView(imageView, params);
		}
	}

	private void initView(Context paramContext, AttributeSet paramAttributeSet){
		setOrientation(LinearLayout.VERTICAL);
    	TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, Styleables.HomeItemViewPager);
    	// Attribute 0 is the pager height; when it is missing the height is 80px.
    	this.pagerHeight = localTypedArray.getDimensionPixelSize(0, 80);
        localTypedArray.recycle();
        LayoutParams viewpagerLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, pagerHeight);
    	viewPager = new ViewPager(paramContext);
    	viewPager.setOffscreenPageLimit(1);
    	viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
    	addView(viewPager, viewpagerLayoutParams);
    	// Indicator row below the pager
    	LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dp2px(paramContext, 10.0F));
    	indicatorContainer = new LinearLayout(paramContext);
    	indicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    	indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
    	addView(indicatorContainer, indicatorLayoutParams);
	}
	
	/**
	 * Resets every dot to grey, then marks only an in-range page green, so an index past the end
	 * leaves all dots grey. indicators must already be allocated by setDataLength with a length
	 * other than 1.
	 */
	final void setIndicator(int paramInt)
	{
		int i = this.indicators.length;
		for (int j = 0; j < i; j++) {
			this.indicators[j].setImageResource(R.drawable.circle_gray_9);
		}
		if (i > paramInt)
			this.indicators[paramInt].setImageResource(R.drawable.circle_green);
	}
	
	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}
	
	public void setDataLength(int dataLenght) {
		// A single page hides the row and allocates no indicators. Every other length, including
		// 0, rebuilds the row.
		if (dataLenght == 1) {
			indicatorContainer.setVisibility(View.GONE);
		} else {
			indicatorContainer.setVisibility(View.VISIBLE);
			this.indicators = new ImageView[dataLenght];
			if (indicatorContainer.getChildCount() > 0) {
				indicatorContainer.removeAllViews();
			}
			currentIndex = 0;
			addIndicators();
			setIndicator(currentIndex);
		}	
	}

}
