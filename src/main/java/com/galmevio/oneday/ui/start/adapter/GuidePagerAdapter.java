/*
 * Feeds the two welcome images to the guide ViewPager, one inflated page per image. Each image is
 * decoded at reduced size: a bounds-only pass reads its dimensions, calcSampleSize turns the
 * image-to-screen ratio into a sample size, and a second pass decodes the pixels. Bitmaps are
 * cached by resource id, so a rebuilt page reuses the decoded image. GuideFragment calls recycle
 * from its onDestroy to free the cached bitmaps.
 */
package com.galmevio.oneday.ui.start.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;

public class GuidePagerAdapter extends PagerAdapter {

    private Context context;

    private Integer[] guideImages = new Integer[]{
            R.drawable.welcome_page1,
            R.drawable.welcome_page2
    };

    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    // sample size from the image-to-screen ratio, at least 2
    private int calcSampleSize(int bmpWidth, int bmpHeight) {
        float targetWidth = ScreenUtils.getScreenWidth(context);
        float targetHeight = ScreenUtils.getScreenHeight(context);
        // Example on a 1080x1920 screen: a 2160x3840 image gives xScale = yScale = 2, so scale =
        // round(2.5) = 3. A 1080x1920 image gives 1 and 1 and keeps the default 2. A zero
        // dimension counts as a ratio of 1.
        int scale = 2;
        float xScale = bmpWidth > 0 ? Math.round(1F * bmpWidth / targetWidth) : 1;
        float yScale = bmpHeight > 0 ? Math.round(1F * bmpHeight / targetHeight) : 1;
        if (xScale >= yScale && xScale > 1) {
            scale = Math.round(xScale + 0.5F);
        } else if (yScale > xScale && yScale > 1) {
            scale = Math.round(yScale + 0.5F);
        }

        return scale;
    }

    private Bitmap decodeSampledBitmap(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and returns no pixels.
        // inJustDecodeBounds must be reset before the second decode, or that call would also
        // return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideImages == null ? 0 : guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(context).inflate(R.layout.guide_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.guide_image_view);
        // position indexes guideImages directly; getCount limits the pager to the array's two
        // entries.
        int imageRes = guideImages[position];
        Bitmap bitmap = null;
        if (bitmapCache.containsKey(imageRes)) {
            bitmap = bitmapCache.get(imageRes);
        }
        // On a miss, the decoded bitmap is stored under its resource id, so a later page for the
        // same image reuses it.
        if (bitmap == null) {
            bitmap = decodeSampledBitmap(context.getResources(), imageRes);
            bitmapCache.put(imageRes, bitmap);
        }
        imageView.setImageBitmap(bitmap);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Recycles every cached bitmap not already recycled; the entries themselves stay in the map.
     */
    public void recycle() {
        Bitmap bitmap;
        Iterator<Integer> iter = bitmapCache.keySet().iterator();
        while (iter.hasNext()) {
            bitmap = bitmapCache.get(iter.next());
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
