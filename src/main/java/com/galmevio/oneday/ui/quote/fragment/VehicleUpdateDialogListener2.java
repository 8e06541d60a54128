/*
 * Handles the upload-license dialog. The left button's handler does nothing; the right one opens
 * the update screen for the current vehicle and finishes the host.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.vehicle.VehicleUpdateActivity;

class VehicleUpdateDialogListener2 implements DialogButtonListener
{
    final QuoteCreateFragment2 fragment;

    VehicleUpdateDialogListener2(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDialogLeftClick(View view, DialogFragment fragmentDialog)
    {

    }

    @Override
    public void onDialogRightClick(View view, DialogFragment fragmentDialog)
    {
        // Uses the vehicle id at tap time, so currentVehicle must still be set.
        VehicleUpdateActivity.startActivity(fragment.getActivity(), fragment.currentVehicle.getVehicleId());
        fragment.getActivity().finish();
    }
}
