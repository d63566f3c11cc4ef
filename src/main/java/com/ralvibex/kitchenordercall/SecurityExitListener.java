/*
 * Button listener for SecurityErrorDialog that finishes the activity held by that dialog and then
 * ends the process with System.exit(0).
 */
package com.ralvibex.kitchenordercall;

import android.content.DialogInterface;

class SecurityExitListener implements DialogInterface.OnClickListener {
  final SecurityErrorDialog owner;

  SecurityExitListener(SecurityErrorDialog securityErrorDialog) {
    this.owner = securityErrorDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    owner.activity.finish();
    System.exit(0);
  }
}
