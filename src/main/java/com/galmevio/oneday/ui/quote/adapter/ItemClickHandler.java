/*
 * Click handler that passes the position fixed at creation to the adapter's clickListener, and
 * does nothing when no listener is set.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
	
	final QuoteRecordAdapter holder;
	final int position;
	
	ItemClickHandler(QuoteRecordAdapter holder, int position){
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.clickListener != null) {
			holder.clickListener.onRecyclerClick(position);
		}
	}
}
