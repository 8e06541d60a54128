/*
 * Dialog buttons for a quote page that cannot proceed. The left button does nothing. The right
 * button opens LoginActivity when the owner has no user, or VehicleAddActivity with 1 when there
 * is a user but no vehicle id.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;

class VehicleAddDialogListener implements DialogButtonListener {
	private QuoteCreateFragment owner;

	VehicleAddDialogListener(QuoteCreateFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDialogLeftClick(View v, DialogFragment dialogFragment) {

	}

	@Override
	public void onDialogRightClick(View v, DialogFragment dialogFragment) {
		if (owner.user == null) {
			LoginActivity.startActivity(owner.getActivity());
		} else if (TextUtils.isEmpty(owner.vehicleId)) {
			VehicleAddActivity.startActivity(owner.getActivity(), 1);
		}
		// The owner's activity is finished after every right click, even when neither screen was
		// opened.
		owner.getActivity().finish();
	}
}
