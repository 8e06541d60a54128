/*
 * Closes the activity it was built with when clicked; VehicleAddActivity attaches it to its left
 * title image.
 */
package com.galmevio.oneday.ui.vehicle;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    
    final VehicleAddActivity activity;

    FinishClickListener(VehicleAddActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
