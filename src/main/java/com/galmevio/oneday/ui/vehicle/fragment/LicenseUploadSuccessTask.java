/*
 * Runnable for a finished license upload: closes the progress dialog, opens the success screen
 * with the fragment's vehicle id and a title string, finishes the host activity, then tells
 * MainObservable observers VEHICLE_REFRESH.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.ui.vehicle.VehicleAddSuccessActivity;

class LicenseUploadSuccessTask implements Runnable {

    final LicenseUploadFragment fragment;

    LicenseUploadSuccessTask(LicenseUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        VehicleAddSuccessActivity.startActivity(fragment.activity,fragment.vehicleId,fragment.activity.getString(R.string.vehicle_authentication));
        fragment.activity.finish();
        MainObservable.getInstance().update(MainObserverModel.VEHICLE_REFRESH);
    }
}
