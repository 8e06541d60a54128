package com.galmevio.oneday.bean;

import android.widget.ImageView;

/**
 * Bundles an ImageView with its fallback resource and sizing; all fields are public and may be
 * changed after construction.
 */
public class ImageBean {
	/**
	 * 待操作的图片控件
	 */
	public ImageView imageView;
	/**
	 * 图片缺省资源id
	 */
	public int defaultSrc;
	/**
	 * 指定图片大小
	 */
	public ImageSize size;

	/**
	 * 是否是长图
	 */
	public boolean isSrcImage;

	/**
	 * 是否只读
	 */
	public boolean onlyRead;

	/**
	 * 
	 * @param imageView
	 *            待操作的图片控件
	 * @param defaultSrc
	 *            图片缺省资源id
	 * @param onlyRead
	 *            是否只读
	 */
	public ImageBean(ImageView imageView, int defaultSrc, boolean onlyRead) {
		// size stays null and isSrcImage stays false with this constructor.
		this.imageView = imageView;
		this.defaultSrc = defaultSrc;
		this.onlyRead = onlyRead;
	}

	/**
	 * 
	 * @param imageView
	 *            待操作的图片控件
	 * @param defaultSrc
	 *            图片缺省资源id
	 * @param isSrc
	 *            是否是长图
	 * @param size
	 *            指定图片大小
	 */
	public ImageBean(ImageView imageView, int defaultSrc, boolean isSrc,
			ImageSize size) {
		// onlyRead stays false with this constructor.
		this.imageView = imageView;
		this.defaultSrc = defaultSrc;
		this.isSrcImage = isSrc;
		this.size = size;
	}

	/**
	 * 
	 * @param imageView
	 *            待操作的图片控件
	 * @param defaultSrc
	 *            图片缺省资源id
	 * @param size
	 *            指定图片大小
	 */
	public ImageBean(ImageView imageView, int defaultSrc, ImageSize size) {
		// Both flags stay false; only the size is given.
		this.imageView = imageView;
		this.defaultSrc = defaultSrc;
		this.size = size;
	}
}
