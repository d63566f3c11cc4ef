/*
 * Runnable that shows a system error alert with the message_fail_access_security text; its button
 * ends the app through SecurityExitListener, so the user cannot continue past it.
 */
package com.ralvibex.kitchenordercall;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.b.AppConfig;

class SecurityErrorDialog implements Runnable {
  final MainActivity activity;

  SecurityErrorDialog(MainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    new AlertDialog.Builder(AppConfig.mainActivity)
      .setTitle(R.string.system_error)
      .setMessage(R.string.message_fail_access_security)
      .setNegativeButton(android.R.string.yes, new SecurityExitListener(this))
      .show();
  }
}
