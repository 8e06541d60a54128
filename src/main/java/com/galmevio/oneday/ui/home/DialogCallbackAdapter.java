/*
 * Wraps HomeNewFragment so that a DialogCommonText registered with DialogStatusManager can be
 * shown later. The callback passes the text straight to showDialog.
 */
package com.galmevio.oneday.ui.home;

import com.galmevio.oneday.bean.DialogCommonText;
import com.galmevio.oneday.core.dispatch.DialogCallback;

class DialogCallbackAdapter implements DialogCallback {

    final HomeNewFragment fragment;

    DialogCallbackAdapter(HomeNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callBack(DialogCommonText text) {
        fragment.showDialog(text);
    }
}
