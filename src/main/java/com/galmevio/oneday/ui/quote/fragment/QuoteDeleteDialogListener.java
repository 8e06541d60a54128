/*
 * Confirms deletion of one quote record from a two-button dialog. The right button sends a delete
 * request through the fragment's quote API, and the left button does nothing.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class QuoteDeleteDialogListener implements DialogButtonListener{

    final QuoteRecordFragment2 fragment;
    final QuoteModel model;

    QuoteDeleteDialogListener(QuoteRecordFragment2 fragment, QuoteModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {

        // Deletion needs the signed-in user's access token, so with no stored user the tap is
        // ignored and no request is sent. The reply comes back through
        // QuoteRecordFragment2.onNetContent, because that fragment is the API's callback.
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {

            fragment.recordPresenter.deleteQuoteRecord(
                    user.getAccessToken(),
                    model.getQuoteId()
            );
        }
    }
}
