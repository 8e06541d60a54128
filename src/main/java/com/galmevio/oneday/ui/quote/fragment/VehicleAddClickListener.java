/*
 * Opens the add-vehicle screen from the no-vehicle state, and finishes the quote host so it does
 * not stay beneath it.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.view.View;

import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;

class VehicleAddClickListener implements View.OnClickListener
{
    final QuoteCreateFragment2 fragment;

    VehicleAddClickListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        VehicleAddActivity.startActivity(fragment.quoteActivity, 1);
        fragment.quoteActivity.finish();
    }
}
