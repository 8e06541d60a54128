/*
 * Button handler that re-runs QuoteNewActivity's quote and order list load after a failed request.
 */
package com.galmevio.oneday.ui.quote;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final QuoteNewActivity activity;
	
	RetryClickListener(QuoteNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.getQuoteAndNoPaidOrderList();
	}
}
