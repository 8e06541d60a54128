/*
 * Acknowledgement handler that finishes the activity hosting the nonwork prompt; the fragment must
 * still be attached for getActivity() to return non-null.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.view.View;

class NonworkOkListener implements View.OnClickListener {

    final NonworkPromptFragment fragment;

    NonworkOkListener(NonworkPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
