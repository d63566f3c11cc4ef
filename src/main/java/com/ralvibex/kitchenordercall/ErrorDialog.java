/*
 * Runnable that shows a system error alert with the exception's message; pressing its button ends
 * the app through ErrorExitListener.
 */
package com.ralvibex.kitchenordercall;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

class ErrorDialog implements Runnable {
  final MainActivity activity;
  final Exception exception;

  ErrorDialog(MainActivity activity, Exception ex) {
    this.activity = activity;
    this.exception = ex;
  }

  /**
   * Must run on the UI thread, since it builds and shows a dialog.
   */
  public void run() {
    new AlertDialog.Builder(AppConfig.mainActivity)
      .setTitle(R.string.system_error)
      .setMessage(Utils.getErrorMessage(this.exception))
      .setNegativeButton(android.R.string.yes, new ErrorExitListener(this))
      .show();
  }
}
