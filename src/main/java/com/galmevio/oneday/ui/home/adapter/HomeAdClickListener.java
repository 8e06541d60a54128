/*
 * Click handler for the reminder strip. Users with no stored user info are sent to login, and the
 * rest are routed by the reminder's jump type and target.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.app.Activity;
import android.view.View;

import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.LoginActivity;

class HomeAdClickListener implements View.OnClickListener {
	
	final HomeAdapter adapter;
	
	HomeAdClickListener(HomeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {// 点击跳转，未登录时先登录
		if (UserInfoManager.getInstance().getUserInfo() == null) {
			LoginActivity.startActivity(adapter.context);
			return;
		}
		// Reads adapter.remindText at click time, so a reminder replaced through updateRemind
		// takes effect without rebinding. The context must be an Activity for this cast.
		ActivityRouter.handler((Activity) adapter.context, adapter.remindText.getJumpType(),
				adapter.remindText.getJumpTarget(), 0, null);
	}
}
