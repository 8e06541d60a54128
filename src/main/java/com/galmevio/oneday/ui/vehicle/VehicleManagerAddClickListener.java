/*
 * Opens VehicleAddActivity, passing 1, when the add control on VehicleManagerActivity is clicked.
 */
package com.galmevio.oneday.ui.vehicle;

import android.view.View;

class VehicleManagerAddClickListener implements View.OnClickListener {
    final VehicleManagerActivity activity;

    VehicleManagerAddClickListener(VehicleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VehicleAddActivity.startActivity(activity, 1);
    }
}
