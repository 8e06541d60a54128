/*
 * Button callbacks for the quote-result dialog built by BaseActivity.showQuoteDialog. Both buttons
 * send update code 14 to MainObservable. The right button first opens QuoteDetailActivity for the
 * stored quoteId. That step is skipped when the id is null or empty.
 */
package com.galmevio.oneday.base;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;

class QuoteDialogListener implements DialogButtonListener {
    final BaseActivity activity;
    final String quoteId;

    QuoteDialogListener(BaseActivity activity, String quoteId) {
        this.activity = activity;
        this.quoteId = quoteId;
    }

    @Override
    public void onDialogLeftClick(View dialogContentView, DialogFragment dialog) {
        MainObservable.getInstance().update(
                14);
    }

    @Override
    public void onDialogRightClick(View dialogContentView, DialogFragment dialog) {
        if (!TextUtils.isEmpty(quoteId)) {
            QuoteDetailActivity.startActivity(activity, quoteId);
        }
        MainObservable.getInstance().update(
                14);
    }
}
