/*
 * Button listener for RunProcErrorDialog that finishes the main activity, then stops the process
 * with System.exit(0), so no timers or services keep running.
 */
package com.ralvibex.kitchenordercall;

import android.content.DialogInterface;

import com.ralvibex.kitchenordercall.b.AppConfig;

class ExitAppListener implements DialogInterface.OnClickListener {
  final RunProcErrorDialog owner;

  ExitAppListener(RunProcErrorDialog runProcErrorDialog) {
    this.owner = runProcErrorDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    AppConfig.mainActivity.finish();
    System.exit(0);
  }
}
