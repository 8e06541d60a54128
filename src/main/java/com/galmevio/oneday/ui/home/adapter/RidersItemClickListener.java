package com.galmevio.oneday.ui.home.adapter;

import android.view.View;

import com.galmevio.oneday.bean.HomeViewModel;

/**
 * Forwards a click on a riders page to the owning pager adapter's listener, with the model and
 * source code 5. It reads the listener at click time and does nothing when the listener is null.
 */
class RidersItemClickListener implements View.OnClickListener {

	final RidersPagerAdapter owner;
	final HomeViewModel model;

	RidersItemClickListener(RidersPagerAdapter owner, HomeViewModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener == null) {
			return;
		}
		owner.listener.onHomeViewClick(model, 5);
	}
}
