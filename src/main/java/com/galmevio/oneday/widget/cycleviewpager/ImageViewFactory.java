/*
 * Builds a CENTER_CROP ImageView from either a drawable resource or a URL.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.content.Context;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.image.ImageLoader;

/**
 * 获取图片视图
 */
public class ImageViewFactory {

	/**
	 * 初始化ImageView；resId为0时从imageUrl加载图片
	 */
	public static ImageView getImageView(Context context, String imageUrl, int resId) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Zero is never a valid Android resource id, so it selects loading from the URL, with
		// ad_image_error as the default image.
		if(resId == 0) {
			ImageLoader.create(context).defaultSrc(R.drawable.ad_image_error).load(imageUrl).
					into(imageView).execute();
		}else{
			imageView.setImageResource(resId);
		}
		return imageView;
	}
}
