/*
 * ViewPager whose height is fixed from the screen width and whose interception of swipes can be
 * switched off.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galmevio.oneday.util.ScreenUtils;

public class BaseViewPager extends ViewPager {

    private boolean scrollable = true;

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet atts) {
		super(context, atts);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrollable is false, the pager never intercepts touches from its pages, so child
        // views keep their drags. Events that reach the pager directly still go to
        // ViewPager.onTouchEvent.
        if(scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = ScreenUtils.getScreenWidth(getContext());
		// The parent's measure specs are ignored: width is the screen width and height is 7/25 of
		// it with integer division, so 1080 px gives 7560 / 25 = 302 px.
		int height =  width * 7/ 25 ;
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
