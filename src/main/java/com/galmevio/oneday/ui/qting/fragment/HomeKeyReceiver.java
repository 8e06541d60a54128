/*
 * Reacts when system dialogs close with the home key as the reason. For a signed-in user with a
 * vehicle, it zeroes the add and cancel counts and rewrites both labels from those zeros. It then
 * clears the selected dates and selected times and asks the API for the batch info again.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmevio.oneday.R;

public class HomeKeyReceiver extends BroadcastReceiver {
    final QtingFragment fragment;

    final String reasonKey;
    final String homeKeyValue;

    public HomeKeyReceiver(QtingFragment fragment) {
        super();
        this.fragment = fragment;
        this.reasonKey = "reason";
        this.homeKeyValue = "homekey";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            String reason = intent.getStringExtra(reasonKey);
            // A broadcast with no reason extra, or an empty one, is ignored.
            if (TextUtils.isEmpty(reason)) {
                return;
            }

            // Both a user and a non-empty vehicle id are required, since the request sends the
            // user's access token and the vehicle id.
            if (reason.equals(homeKeyValue) && fragment.user != null && !TextUtils.isEmpty(fragment.vehicleId)) {
                fragment.addCount = 0;
                fragment.cancelCount = 0;

                fragment.planAddView.setText(fragment.buildCountSpannable(R.string.qting_plan_add,
                        fragment.addCount));
                fragment.planCancelView.setText(fragment.buildCountSpannable(R.string.qting_plan_cancel,
                        fragment.cancelCount));

                fragment.clearSelectedDates();
                fragment.calendarListView.clearSelectedTime();

                fragment.qtingApi.showBatchQtingInfo(fragment.user.getAccessToken(), fragment.vehicleId, null);
            }
        }
    }
}
