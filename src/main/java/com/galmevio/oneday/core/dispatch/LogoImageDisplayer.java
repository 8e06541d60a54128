/*
 * Shows a loaded logo bitmap in its ImageView. The view is set to its measured width, with a
 * height that keeps the bitmap's aspect ratio, and the image is stretched to fit with FIT_XY.
 */
package com.galmevio.oneday.core.dispatch;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;

/**
 * Logo 图片展示器
 */

class LogoImageDisplayer implements ImageDisplayer {
    final CompanyInsuranceBinder owner;

    LogoImageDisplayer(CompanyInsuranceBinder companyinsurancebinder) {
        owner = companyinsurancebinder;
    }

    @Override
    public void display(Bitmap bitmap, ImageView imageview, ImageParams imageparams) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int measuredWidth = imageview.getMeasuredWidth();
        // 按图片宽高比缩放到控件宽度
        int scaledHeight = (height * measuredWidth) / width;
        ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
        // Example: a 200x100 bitmap in a view measured 300 wide gets height 100*300/200 = 150. The
        // integer division truncates any fraction.
        layoutparams.height = scaledHeight;
        layoutparams.width = measuredWidth;
        imageview.setLayoutParams(layoutparams);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setImageBitmap(bitmap);
    }
}
