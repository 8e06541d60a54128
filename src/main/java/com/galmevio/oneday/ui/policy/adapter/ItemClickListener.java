/*
 * Click handler for a whole policy row; it forwards its bound position to PolicyNAdapter as a
 * plain item click, with both renewal flags false.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final PolicyNAdapter adapter;
	final int position;

	ItemClickListener(PolicyNAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.dispatchItemClick(v, position, false, false);
	}
}
