/*
 * Closes the given QuoteRecordActivity when the view it is attached to is clicked.
 */
package com.galmevio.oneday.ui.quote;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    
    QuoteRecordActivity activity;

    BackClickListener(QuoteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
