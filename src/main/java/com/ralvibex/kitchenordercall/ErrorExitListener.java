/*
 * Button listener for ErrorDialog that finishes the main activity and then calls System.exit(0),
 * so the whole process ends rather than only the screen.
 */
package com.ralvibex.kitchenordercall;

import android.content.DialogInterface;

import com.ralvibex.kitchenordercall.b.AppConfig;

class ErrorExitListener implements DialogInterface.OnClickListener {
  final ErrorDialog owner;

  ErrorExitListener(ErrorDialog errorDialog) {
    this.owner = errorDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    AppConfig.mainActivity.finish();
    System.exit(0);
  }
}
