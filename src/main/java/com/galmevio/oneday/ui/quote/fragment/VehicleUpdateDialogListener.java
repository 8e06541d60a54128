/*
 * Dialog buttons whose left button does nothing and whose right button opens VehicleUpdateActivity
 * for the owner's current vehicle, then finishes the owner's activity. owner.vehicle must be
 * non-null by the time the right button is pressed.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.vehicle.VehicleUpdateActivity;

class VehicleUpdateDialogListener implements DialogButtonListener {
	private QuoteCreateFragment owner;

	VehicleUpdateDialogListener(QuoteCreateFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDialogLeftClick(View v, DialogFragment dialogFragment) {

	}

	@Override
	public void onDialogRightClick(View v, DialogFragment dialogFragment) {
		VehicleUpdateActivity.startActivity(owner.getActivity(), owner.vehicle.getVehicleId());
		owner.getActivity().finish();
	}
}
