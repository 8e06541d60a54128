/*
 * Receives the reply to the never-notify request sent by RemindDialog and only writes a fixed info
 * log; the reply's content is not examined.
 */
package com.galmevio.oneday.ui.dialog;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.util.LogUtils;

class NoRemindCallback implements NetContentCallback {

    final RemindDialog dialog;

    NoRemindCallback(RemindDialog rd) {
        this.dialog = rd;
    }

    @Override
    public void onNetContent(NetReturnModel jsonModel) {
        LogUtils.i("该弹出框不再提示");
    }

}
