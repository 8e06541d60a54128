/*
 * Positive-button handler for the permission dialog. It asks the system again for the activity's
 * permissions under request code 16, and the answer arrives in
 * PermissionActivity.onRequestPermissionsResult.
 */
package com.galmevio.oneday.ui.permission;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class GrantClickListener implements DialogInterface.OnClickListener {

  final PermissionActivity activity;

  GrantClickListener(PermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActivityCompat.requestPermissions(activity, activity.permissions, 16);
  }

}
