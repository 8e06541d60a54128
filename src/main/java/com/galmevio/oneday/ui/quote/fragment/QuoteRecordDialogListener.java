/*
 * Dialog callback that removes a quote row by its adapter position, choosing between the
 * fragment's finished-quote and failed-quote delete paths by the quote's status.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class QuoteRecordDialogListener implements DialogButtonListener {

    final QuoteRecordFragment fragment;
    final int position;
    final QuoteModel model;

    QuoteRecordDialogListener(
            QuoteRecordFragment fragment,
            QuoteModel model,
            int position) {
        this.fragment = fragment;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onDialogLeftClick(View v, DialogFragment dialog) {

    }

    @Override
    public void onDialogRightClick(View v, DialogFragment dialog) {

        // Status 0 takes the finished path and -1 the failed path. Any other status makes the
        // confirm button do nothing, just as the left button always does.
        if (model.getStatus() == 0) {

            fragment.deleteFinishedQuote(position);
        } else if (model.getStatus() == -1) {

            fragment.deleteFailedQuote(position);
        }
    }
}
