/*
 * Handles clicks whose view tag is an Integer string resource id. R.string.goto_add opens
 * VehicleAddActivity with 1, and R.string.login opens LoginActivity; each then finishes the
 * owner's activity. Any other tag is ignored.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;

class QuoteCreateClickListener implements View.OnClickListener {
	private QuoteCreateFragment owner;

	QuoteCreateClickListener(QuoteCreateFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj instanceof Integer) {
			switch ((int) obj) {
			case R.string.goto_add:
				VehicleAddActivity.startActivity(owner.getActivity(), 1);
				owner.getActivity().finish();
				break;
			case R.string.login:
				LoginActivity.startActivity(owner.getActivity());
				owner.getActivity().finish();
				break;
			}
		}
	}
}
