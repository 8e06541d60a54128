/*
 * Passes every MainObserverModel update it receives straight to
 * VehicleManagerActivity.onVehicleUpdated, without checking the model's type.
 */
package com.galmevio.oneday.ui.vehicle;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class VehicleManagerObserver extends ModelObserver {
    final VehicleManagerActivity activity;

    VehicleManagerObserver(VehicleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel data) {
        activity.onVehicleUpdated(data);
    }
}
