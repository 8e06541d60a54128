/*
 * Runnable that shows a load result on an image view. Result code 1 displays the loaded bitmap,
 * and code 3 decodes a placeholder resource and displays that instead. Any other code does
 * nothing.
 */
package com.galmevio.oneday.lib.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.image.ImageParams;
import com.galmevio.oneday.lib.image.display.ImageDisplayer;

public class DisplayTask implements Runnable {
    private final int mode;
    private final Bitmap bitmap;
    private final ImageDisplayer displayer;
    private final ImageView view;
    private final ImageParams options;
    private final Context context;

    public DisplayTask(Context context, Bitmap bitmap, ImageDisplayer displayer,
                       ImageView view, ImageParams param, int mode) {
        this.context = context;
        this.bitmap = bitmap;
        this.options = param;
        this.view = view;
        this.displayer = displayer;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            // These codes match LoadTask's resultCode: 1 means success and 3 means failure.
            if (mode == 1) {
                displayer.display(bitmap, view, options);
            } else if (mode == 3) {
                Bitmap failBitmap = null;
                // A zero placeholderRes means none was set, so the library's default failure image
                // is used.
                if (options.placeholderRes != 0) {
                    failBitmap = BitmapFactory.decodeResource(context.getResources(), options.placeholderRes);
                } else {
                    failBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_fail_default_bg);
                }
                displayer.display(failBitmap, view, options);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
