/*
 * Handles the two buttons of the logout confirmation dialog that PersonalActivity shows. The left
 * button does nothing. The right button asks the server to log out when a user is cached.
 */
package com.galmevio.oneday.ui.mycenter.personal;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

class LogoutDialogListener implements DialogButtonListener {
  final PersonalActivity activity;

  LogoutDialogListener(PersonalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDialogLeftClick(View view, DialogFragment dialog) {
    
  }

  @Override
  public void onDialogRightClick(View view, DialogFragment dialog) {
    if (activity.userInfo != null) {
      activity.accountPresenter.logout(activity.userInfo.getAccessToken(),
          activity.userInfo.getUserId());
    }
    // Runs even with no cached user, so local logout and the return to login happen either way.
    activity.logoutAndRelogin();
  }
}
