/*
 * Click handler for a row's newProRenewalView entry; it forwards the bound position with isRenewal
 * true and oldPolicy false.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.view.View;

class NewRenewalClickListener implements View.OnClickListener {
	final PolicyNAdapter adapter;
	final int position;

	NewRenewalClickListener(PolicyNAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.dispatchItemClick(v, position, true, false);
	}
}
