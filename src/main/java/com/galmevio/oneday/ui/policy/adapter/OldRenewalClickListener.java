/*
 * Click handler for a row's oldProRenewalView entry; it forwards the bound position with both
 * isRenewal and oldPolicy true.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.view.View;

class OldRenewalClickListener implements View.OnClickListener {
	final PolicyNAdapter adapter;
	final int position;

	OldRenewalClickListener(PolicyNAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.dispatchItemClick(v, position, true, true);
	}
}
