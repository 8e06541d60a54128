/*
 * Back-button handler that finishes the activity hosting the home-pos prompt; the fragment must
 * still be attached for getActivity() to return non-null.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.view.View;

class HomePosBackListener implements View.OnClickListener {

    final HomePosPromptFragment fragment;

    HomePosBackListener(HomePosPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
