/*
 * Negative-button handler for the permission dialog: it sets result code 5 with the launching
 * intent and closes the activity.
 */
package com.galmevio.oneday.ui.permission;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final PermissionActivity activity;

  CancelClickListener(PermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.setResult(5, activity.getIntent());
    activity.finish();
  }

}
