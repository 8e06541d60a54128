/*
 * OverScroller wrapper whose computeScrollOffset calls the OverScroller once, directly, without
 * the extra step the parent method can take first.
 */
package com.galmevio.oneday.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsOverScroller extends OverScrollerCompat {

    public IcsOverScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
