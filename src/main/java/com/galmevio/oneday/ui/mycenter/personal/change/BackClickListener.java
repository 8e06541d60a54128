/*
 * Closes the host activity when the fragment's top-left back view is tapped. It relies on the
 * fragment still being attached, so that getActivity() is non-null.
 */
package com.galmevio.oneday.ui.mycenter.personal.change;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final PersonalInfoChangeFragment fragment;
  
  BackClickListener(PersonalInfoChangeFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
