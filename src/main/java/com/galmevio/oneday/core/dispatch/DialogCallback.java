/*
 * Run by DialogStatusManager.pushCallBack with the text stored in its queued entry.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.DialogCommonText;

public interface DialogCallback {

    void callBack(DialogCommonText dialogText);

}
