/*
 * Handles taps on home carousel images for HomeNewFragment. Taps are ignored while the fragment's
 * refresh spinner is running. An item whose isNeedLogin is 1 opens the login screen when no user
 * is signed in. Every other tap goes to ActivityRouter with the item's jump type and target.
 */
package com.galmevio.oneday.ui.home;

import android.view.View;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.widget.cycleviewpager.ImageClickListener;

class CycleImageClickListener implements ImageClickListener{

    final HomeNewFragment fragment;

    CycleImageClickListener(HomeNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(AdvertisementModel model, int position, View view) {
        if (fragment.refreshLayout.isRefreshing()) {// 刷新中，没内容，不能点击
            return;
        }

        if (model.getIsNeedLogin() == 1 && UserInfoManager.getInstance().getUserInfo() == null) {
            LoginActivity.startActivity(fragment.mainActivity);
        } else {
            ActivityRouter.handler(fragment.mainActivity, model.getJumpType(), model.getJumpTarget(), model.getIsNeedLogin(), null);
        }
    }
}
