/*
 * Handles the result of the vehicle wheel picker. It always stops the arrow animation. If a
 * different vehicle was picked, it clears the calendar config, shows a loading message, switches
 * to that vehicle and calls updateCountTexts with zeros.
 */
package com.galmevio.oneday.ui.qting;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;
import com.galmevio.oneday.util.ViewUtils;

class VehicleSwitchListener implements WheelSelectListener {
    final QtingNewActivity activity;

    VehicleSwitchListener(QtingNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int selectIndex) {
        ViewUtils.clearAnim(activity.vehicleArrowView);
        // An index at or past the end of vehicleList is ignored.
        if (selectIndex < activity.vehicleList.size()) {
            VehicleModel selVehicle = activity.vehicleList.get(selectIndex);
            // Picking the current vehicle again changes nothing beyond stopping the animation.
            if (!activity.vehicle.getVehicleId().equals(selVehicle.getVehicleId())) {
                // reset the calendar config
                CalendarState.clearConfig();
                activity.showLoading(activity.getString(R.string.refresh_calendar),
                        "refresh_calendar");
                activity.selectVehicle(selectIndex);
                activity.updateCountTexts(0, 0);
            }
        }
    }
}
