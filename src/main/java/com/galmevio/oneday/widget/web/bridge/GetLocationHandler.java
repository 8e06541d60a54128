/*
 * Replies with a JsLocation of latitude, longitude, speed and accuracy from the last known
 * position of the best enabled provider. A missing provider, a permission error or no stored
 * position all give status -1 with null data.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsLocation;
import com.galmevio.oneday.util.AppUtils;

/**
 * Answers JsLocation from the last known position of the best enabled provider. Without a
 * provider, a permission or a known position it answers -1.
 */
class GetLocationHandler extends BaseHandler {

    final JsBridge host;

    GetLocationHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Passing true limits the choice to enabled providers, and null means none fits the
            // criteria.
            String bestProvider = locationManager.getBestProvider(AppUtils.getCriteria(), true);
            if (bestProvider != null) {
                // No new fix is requested, so the position may be old or absent.
                location = locationManager.getLastKnownLocation(bestProvider);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            host.respond(callback, -1, null);
        } else {
            host.respond(callback, 0, new JsLocation(location.getLatitude(), location.getLongitude(),
                    location.getSpeed(), location.getAccuracy()));
        }
    }
}
