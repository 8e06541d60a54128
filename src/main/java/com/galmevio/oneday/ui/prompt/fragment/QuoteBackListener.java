/*
 * Back-button handler that finishes the activity hosting the quote prompt; the fragment must still
 * be attached for getActivity() to return non-null.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.view.View;

class QuoteBackListener implements View.OnClickListener {

    final QuotePromptFragment fragment;

    QuoteBackListener(QuotePromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
