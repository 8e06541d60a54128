/*
 * Builds the gesture handler suited to the running Android release and attaches the given listener
 * to it before returning it.
 */
package com.galmevio.oneday.widget.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureHandler newInstance(Context context, OnGestureListener Listener) {
        GestureHandler gestureHandler;
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Below ECLAIR (API 5) only the base detector is used. From ECLAIR up to FROYO (API 8)
        // multi-pointer tracking is added, and FROYO or later also adds pinch scaling.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            gestureHandler = new BaseGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            gestureHandler = new MultiPointerGestureDetector(context);
        } else {
            gestureHandler = new ScaleAwareGestureDetector(context);
        }
        gestureHandler.setOnGestureListener(Listener);
        return gestureHandler;
    }
}
