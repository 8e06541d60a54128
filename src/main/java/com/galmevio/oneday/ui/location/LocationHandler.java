/*
 * Runs the location screen's delayed steps on the thread it was created on: message 1 loads the
 * city list, message 2 locates the current city, and any other message is ignored.
 */
package com.galmevio.oneday.ui.location;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    final LocationActivity activity;

    LocationHandler(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadCityList();
                break;
            case 2:
                activity.locateCurrentCity();
                break;
            default:
        }

    }
}
