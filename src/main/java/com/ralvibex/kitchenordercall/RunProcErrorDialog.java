/*
 * Runnable that shows a system error alert for an exception caught in BluetoothConnectTask, with
 * the text prefixed by Main.runProc(); its button exits the app through ExitAppListener.
 */
package com.ralvibex.kitchenordercall;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

class RunProcErrorDialog implements Runnable {
  final BluetoothConnectTask owner;
  final Exception exception;

  RunProcErrorDialog(BluetoothConnectTask bluetoothConnectTask, Exception ex) {
    this.owner = bluetoothConnectTask;
    exception = ex;
  }

  public void run() {
    new AlertDialog.Builder(AppConfig.mainActivity)
      .setTitle(R.string.system_error)
      .setMessage("Main.runProc() : " + Utils.getErrorMessage(exception))
      .setNegativeButton(android.R.string.yes, new ExitAppListener(this))
      .show();

  }
}
