/*
 * Stops the animation on the activity's vehicle arrow view when the wheel dialog is dismissed.
 */
package com.galmevio.oneday.ui.qting;

import com.galmevio.oneday.ui.dialog.WheelDismissListener;
import com.galmevio.oneday.util.ViewUtils;

class DismissAnimListener implements WheelDismissListener {
    final QtingNewActivity activity;

    DismissAnimListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        ViewUtils.clearAnim(activity.vehicleArrowView);
    }
}
