/*
 * Handler base class that keeps a Context for the pager handlers that extend it.
 */
package com.galmevio.oneday.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {

	Context context;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * handler.
	 */
	public ContextHandler(Context context) {
		this.context = context;
	}

}
