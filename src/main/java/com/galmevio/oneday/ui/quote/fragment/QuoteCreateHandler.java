package com.galmevio.oneday.ui.quote.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to owner.handleProductsMessage on the thread of the looper this handler was created
 * on.
 */
class QuoteCreateHandler extends Handler {
	private QuoteCreateFragment owner;

	QuoteCreateHandler(QuoteCreateFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		owner.handleProductsMessage(message);
	}

}
