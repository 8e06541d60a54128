/*
 * Shows a logo bitmap at the fixed height comp_logo_height, with the width scaled to keep the
 * bitmap's aspect ratio, then makes the ImageView visible.
 */
package com.galmevio.oneday.ui.policy.logo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;
import com.galmevio.oneday.util.ViewUtils;

public class LogoDisplayer implements ImageDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageView imageView, ImageParams params) {
		int widthSource = bitmap.getWidth();
		int heightSource = bitmap.getHeight();
		int height = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.comp_logo_height);
		// Integer math truncates: a 200×90 bitmap at a 60 px height gives 12000 / 90 = 133 px of
		// width.
		int width = height * widthSource / heightSource;

		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		lp.width = width;

		imageView.setLayoutParams(lp);
		// FIT_XY stretches to the view bounds, which already follow the bitmap's ratio, so the
		// logo is distorted only by rounding.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmap);
		ViewUtils.viewVisible(imageView, View.VISIBLE);
	}

}
