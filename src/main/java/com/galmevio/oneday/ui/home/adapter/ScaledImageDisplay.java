/*
 * Image displayer for insurance-company images. When 60 dp comes to more than 120 px it enlarges
 * the view by the same factor in both directions; otherwise it sets the bitmap unchanged.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;
import com.galmevio.oneday.util.DensityUtils;

class ScaledImageDisplay implements ImageDisplayer {
	
	final HomeAdapter adapter;
	
	ScaledImageDisplay(HomeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void display(Bitmap bitmap, ImageView imageView,
			ImageParams imageParams) {
		// 屏幕密度较高时按同一比例放大宽和高
		int expectedWidth = DensityUtils.dp2px(adapter.context, 60.0F);
		// The factor is the pixel width of 60 dp divided by 120. If 60 dp is 180 px, a 100x40
		// bitmap is shown at 150x60, and FIT_XY fills exactly that box.
		if (expectedWidth > 120) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int height = (int) (bitmapHeight * (expectedWidth * 1.0 / 120));
			ViewGroup.LayoutParams params = imageView
					.getLayoutParams();
			params.height = height;
			params.width = (int) (expectedWidth * 1.0 / 120 * bitmapWidth);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		imageView.setImageBitmap(bitmap);
	}
}
