package com.galmevio.oneday.ui.mycenter.personal.change;

import android.view.View;

/**
 * Sends a tap on the save button to the fragment's submitChange, which does the validation and the
 * request.
 */
class SaveClickListener implements View.OnClickListener {
  final PersonalInfoChangeFragment fragment;
  
  SaveClickListener(PersonalInfoChangeFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.submitChange();
  }
}
