/*
 * At inflation, shows an icon cached on disk for the view's icon type, or else the drawable given
 * in XML. The type string is a preference key. Its stored value is mapped to a file path, and the
 * file is decoded if it exists.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmevio.oneday.Styleables;
import com.galmevio.oneday.lib.file.BitmapUtils;
import com.galmevio.oneday.util.PreferenceStore;

import java.io.File;

public class IconView extends ImageView {
	
	private String iconType;
	

	public IconView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet,0);
	}

	public IconView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initAttributes(paramContext, paramAttributeSet);
	}
	
	private void initAttributes(Context paramContext,AttributeSet attr){
		// Attribute 0 is the icon type and attribute 1 the fallback drawable.
		TypedArray a = paramContext.obtainStyledAttributes(attr, Styleables.IconView);
		iconType = a.getString(0);
		// Fall back to the drawable from XML when no cached icon is available
		if (!loadLocalIcon()) {
			Drawable drawable = a.getDrawable(1);
			if (drawable != null) {
				setImageDrawable(drawable);
			}
		}
		a.recycle();
	}
	
	/**
	 * Returns true only when a bitmap was decoded and shown. A missing file clears the stored
	 * preference and the type. Any exception is printed and gives false.
	 */
	private boolean loadLocalIcon() {
		boolean result = false;
		String fileId = PreferenceStore.getStringFixedExtra(iconType);
		if (iconType != null && fileId != null) {
			try {
				String filePath = BitmapUtils.readPathForUrl(fileId);
				File iconFile = new File(filePath);
				if (iconFile.exists()) {
					Bitmap iconBitmap = BitmapFactory.decodeFile(filePath);
					if (iconBitmap != null) {
						setImageBitmap(iconBitmap);
						result = true;
					}
				} else {
					// The cached file is gone, so forget the stored entry
					PreferenceStore.setStringFixedExtra(iconType, null);
					iconType = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public String getIconType() {
		return iconType;
	}
	
	/**
	 * Only stores the type; no icon is reloaded.
	 */
	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

}
