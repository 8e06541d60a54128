/*
 * Image displayer that stretches a loaded bitmap to the screen width and keeps its aspect ratio.
 * HomeAdapter uses it for recommend row pictures.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.ScreenUtils;

class FullWidthImageDisplay implements ImageDisplayer {
	
	final HomeAdapter adapter;
	
	FullWidthImageDisplay(HomeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void display(Bitmap bitmap, ImageView imageView,
			ImageParams imageParams) {
		// 计算等比例缩放的高度
		int screenWidth = ScreenUtils.getScreenWidth(adapter.context);
		// Multiplying before dividing keeps integer precision: a 750x300 bitmap on a 1080 px
		// screen gives 1080*300/750 = 432. A zero-width bitmap would throw.
		int screenHeight = screenWidth * bitmap.getHeight()
				/ bitmap.getWidth();
		// The cast requires the ImageView's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = screenHeight;
		LogUtils.d("width = " + screenWidth + ", height = " + screenHeight);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
	}
}
