/*
 * Wheel picker callback for InsDetailNActivity: index 0 means the auto-insurance option is
 * checked, and only an actual change updates the adapter and refetches coupons.
 */
package com.galmevio.oneday.ui.insurance;

import com.galmevio.oneday.ui.dialog.WheelSelectListener;

class InsDetailNCiListener implements WheelSelectListener {

    final InsDetailNActivity activity;

    InsDetailNCiListener(InsDetailNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int index) {

        boolean isChecked = index == 0;

        if (activity.isAutoInsChecked() != isChecked) {

            activity.adapter.setCiChecked(isChecked);

            activity.refreshCoupons();
        }
    }
}
