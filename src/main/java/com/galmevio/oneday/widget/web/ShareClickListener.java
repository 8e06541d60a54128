package com.galmevio.oneday.widget.web;

import android.view.View;

import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.dispatch.ShareContentManager;
import com.galmevio.oneday.manager.UserInfoManager;

class ShareClickListener implements View.OnClickListener {
    final WebHeaderView header;
    final int shareType;
    // held here: the manager keeps its callback only weakly, and a local one can be collected before the reply
    private ShareContentCallback callback;

    ShareClickListener(WebHeaderView header, int type) {
        this.header = header;
        this.shareType = type;
    }

    @Override
    public void onClick(View v) {
        // A missing user gives a null user id. The same share type goes to both the request and
        // the callback.
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        String userId = (user != null) ? user.getUserId() : null;
        callback = new ShareContentCallback(header, shareType);
        ShareContentManager.getInstance().getShareContent(userId,shareType, callback);
    }
}
