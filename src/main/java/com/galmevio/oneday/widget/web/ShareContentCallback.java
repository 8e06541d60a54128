/*
 * Receives the share content fetched for a share click. It either opens the share screen with that
 * content or shows a warning toast when the content comes back null.
 */
package com.galmevio.oneday.widget.web;

import android.app.Activity;
import android.content.Context;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

class ShareContentCallback implements ShareCallback {
    final WebHeaderView header;
    private   int shareType;

    public ShareContentCallback(WebHeaderView header,int shareType) {
        this.header = header;
        this.shareType = shareType;
    }

    @Override
    public void onShareContent(ShareModel shareModel) {
        Context context = header.getContext();
        if(context != null) {
            if(shareModel != null) {
                // The cast needs the header to sit in an Activity context. The share type chosen
                // at click time is passed through unchanged.
                WXEntryActivity.startActivity((Activity) context, shareModel, shareType, true, true);
            } else {
                ToastUtils.showWarnShort(context, context.getString(R.string.share_info_empty));
            }
        }
    }
}
