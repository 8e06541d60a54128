/*
 * Click handler for one home portal. A null model shows a page-error warning toast; otherwise the
 * model and its source code go to the adapter's home click callback, if one is set.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.HomeViewModel;
import com.galmevio.oneday.util.ToastUtils;

class PortalClickListener implements View.OnClickListener {
	
	final HomeAdapter adapter;
	
	private HomeViewModel model;
	/**
	 * Holds the code HomeAdapter passes in: 2 for function cells, 4 for recommend rows and
	 * insurance images.
	 */
	private int position;
	
	public PortalClickListener(HomeAdapter adapter, HomeViewModel model, int position) {
		this.adapter = adapter;
		this.model = model;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (model == null) {
			ToastUtils.showWarnShort(adapter.context, adapter.context.getString(R.string.home_page_error));
			return;
		}
		if (adapter.viewClickListener != null) {
			adapter.viewClickListener.onHomeViewClick(model, position);
		}
	}
}
