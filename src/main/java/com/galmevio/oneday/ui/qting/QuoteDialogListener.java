/*
 * Handles the two buttons of the dialog shown when confirming with no vehicle or with no usable
 * plan. The two string ids passed in record which case the dialog was built for, and each button
 * branches on them.
 */
package com.galmevio.oneday.ui.qting;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.ui.web.WebActivity;

class QuoteDialogListener implements DialogButtonListener {
    final QtingNewActivity activity;
    final int newerPlayTextRes;
    final int buyNowTextRes;

    QuoteDialogListener(QtingNewActivity activity, int newerPlayTextRes, int buyNowTextRes) {
        this.activity = activity;
        this.newerPlayTextRes = newerPlayTextRes;
        this.buyNowTextRes = buyNowTextRes;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {
        // Only the no-plan case acts on the left button. In the no-vehicle case, the left button
        // is an acknowledgement that does nothing.
        if (newerPlayTextRes == R.string.newer_play) {
            WebActivity.startActivity(activity, "https://page.service.example/web/qting-activity/app", null);
            activity.finish();
        }
    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {
        // buy_now is passed only when vehicles exist, and in that case selectVehicle has already
        // set activity.vehicle. The other case opens the add-vehicle screen.
        if (buyNowTextRes == R.string.buy_now) {
            QuoteNewActivity.startActivity(activity,false,activity.vehicle.getVehicleId());
        } else {
            VehicleAddActivity.startActivity(activity, 1);
        }
        activity.finish();
    }
}
