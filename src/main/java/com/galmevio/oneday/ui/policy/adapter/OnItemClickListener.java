package com.galmevio.oneday.ui.policy.adapter;

import android.view.View;

/**
 * Flag pairs sent by PolicyNAdapter: false/false, true/false and true/true.
 */
public interface OnItemClickListener {
	/**
	 * @param v 被点击的视图
	 * @param position 列表位置
	 * @param isRenewal 是否续保
	 * @param oldPolicy 旧保单(续保的)
	 */
	void onItemClick(View v, int position, boolean isRenewal, boolean oldPolicy);
}
