/*
 * Caches the four text views of a vehicle list row so a recycled row can be rebound without
 * looking them up again.
 */
package com.galmevio.oneday.ui.vehicle.adapter;

import android.widget.TextView;

class VehicleListViewHolder {
    TextView plateNoView;
    TextView ownerView;
    TextView checkStatusView;
    TextView descView;
}
