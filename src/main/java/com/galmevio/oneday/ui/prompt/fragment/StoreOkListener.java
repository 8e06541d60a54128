/*
 * Acknowledgement handler that finishes the activity hosting the store prompt; the fragment must
 * still be attached for getActivity() to return non-null.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.view.View;

class StoreOkListener implements View.OnClickListener {

    final StorePromptFragment fragment;

    StoreOkListener(StorePromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
