/*
 * Forwards the adapter's data-set notifications to the wheel it holds: onChanged calls
 * invalidateWheel(false) and onInvalidated calls invalidateWheel(true).
 */
package com.galmevio.oneday.widget.wheelview;

import android.database.DataSetObserver;

/**
 * Invalidates the wheel when its adapter data changes
 */
class WheelDataObserver extends DataSetObserver {
    final WheelView wheelView;

    /**
     * Constructor
     */
    WheelDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        wheelView.invalidateWheel(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.invalidateWheel(true);
    }
}
