/*
 * Queue element pairing dialog text with the callback that pushCallBack passes it to.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.DialogCommonText;

public class DialogCallbackEntry {

    public DialogCommonText text;
    public DialogCallback callback;

}
