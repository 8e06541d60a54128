/*
 * Shows the license bitmap on VehicleDetailActivity at 60% of the screen width, with the height
 * scaled to keep the bitmap's aspect ratio.
 */
package com.galmevio.oneday.ui.vehicle;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;
import com.galmevio.oneday.util.ScreenUtils;

class VehicleDetailImageDisplayer implements ImageDisplayer {
    final VehicleDetailActivity activity;

    VehicleDetailImageDisplayer(VehicleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void display(Bitmap b, ImageView v, ImageParams ip) {
        Point p = new Point();
        p.x = b.getWidth();
        p.y = b.getHeight();
        int w = (int) (ScreenUtils.getScreenWidth(activity) * 0.6f);
        // Integer math, e.g. a 1080 px screen gives w = 648, and a 1000x750 bitmap gives h = 750 *
        // 648 / 1000 = 486.
        int h = p.y * w / p.x;
        // The cast needs the image view's parent to be a RelativeLayout. The params object is
        // changed in place.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) activity.licenseImageIv.getLayoutParams();
        l.width = w;
        l.height = h;
        activity.licenseImageIv.setImageBitmap(b);
    }
}
