/*
 * Image-load listener that does the actual send once the share picture has loaded. WXEntryActivity
 * creates one per share, with either a WeChatShare or a WeiboShare as the helper. onComplete
 * dispatches on the helper's runtime type and reads all content from activity.shareModel; a helper
 * of any other type sends nothing. A false return from send shows the share-failed toast. The
 * timeline flag is used only in the WeChat branch.
 */
package com.galmevio.oneday.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galmevio.oneday.R;
import com.galmevio.oneday.lib.image.listener.LoadListener;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.share.WeChatShare;
import com.galmevio.oneday.wxapi.share.WeiboShare;

class ShareImageListener implements LoadListener {
  private Object shareHelper;
  private boolean timeline;
  final WXEntryActivity activity;

  public ShareImageListener(WXEntryActivity activity, Object shareHelper, boolean timeline) {
    this.activity = activity;
    this.shareHelper = shareHelper;
    this.timeline = timeline;
  }

  public void onComplete() {
    if (shareHelper instanceof WeChatShare) {
      WeChatShare shareWeChat = (WeChatShare) shareHelper;
      // When checkCanShare returns false, nothing is sent and no toast is shown.
      if (shareWeChat.checkCanShare(timeline)) {
        if (!shareWeChat.send(activity.shareModel.getTitle(), activity.shareModel.getText(),
            activity.shareModel.getDesc(), activity.shareModel.getImgUrl(),
            activity.shareModel.getLink(), timeline, activity.shareModel.getType())) {
          ToastUtils.showWarnShort(activity, activity.getString(R.string.weibosdk_demo_toast_share_failed));
        }
      }
    } else if (shareHelper instanceof WeiboShare) {
      WeiboShare shareWeiBo = (WeiboShare) shareHelper;

      // An empty type, or "link" in any case, sends with flags true, true, true. Any other type,
      // such as "image" routed here by shareToWeibo, uses false, true, false. Weibo receives the
      // description, not the text.
      if (TextUtils.isEmpty(activity.shareModel.getType())
          || "link".equalsIgnoreCase(activity.shareModel.getType())) {
        if (!shareWeiBo.send(true, true, true, activity.shareModel.getTitle(),
            activity.shareModel.getDesc(), activity.shareModel.getImgUrl(),
            activity.shareModel.getLink())) {
          ToastUtils.showWarnShort(activity, activity.getString(R.string.weibosdk_demo_toast_share_failed));
        }
      } else {
        if (!shareWeiBo.send(false, true, false, activity.shareModel.getTitle(),
            activity.shareModel.getDesc(), activity.shareModel.getImgUrl(),
            activity.shareModel.getLink())) {
          ToastUtils.showWarnShort(activity, activity.getString(R.string.weibosdk_demo_toast_share_failed));
        }
      }
    }
  }

  public void onError(String error) {
  }

  public void onSuccess(Bitmap bitmap) {
  }
}
