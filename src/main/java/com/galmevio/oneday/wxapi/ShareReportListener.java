/*
 * Network callback handed to AppApi by WXEntryActivity.reportShareResult when a successful share
 * is reported; the returned NetReturnModel reaches onNetContent.
 */
package com.galmevio.oneday.wxapi;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

class ShareReportListener implements NetContentCallback {
  final WXEntryActivity activity;

  ShareReportListener(WXEntryActivity activity) {
    this.activity = activity;
  }

  public void onNetContent(NetReturnModel netReturnModel) {
  }
}
