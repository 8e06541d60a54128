/*
 * Click handler that opens PayActivity for the captured order's id, using the adapter's context;
 * the order is fixed when the listener is built.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.ui.pay.PayActivity;

class PayClickListener implements View.OnClickListener {
	
	final QuoteRecordAdapter holder;
	final OrderModel order;
	
	PayClickListener(QuoteRecordAdapter holder, OrderModel order){
		this.holder = holder;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {
		PayActivity.startActivity(holder.context,
				order.getOrderId());
	}
}
