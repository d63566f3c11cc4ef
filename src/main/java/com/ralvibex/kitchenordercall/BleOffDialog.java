/*
 * Shows an alert with the message_turn_off_ble text; its single button runs WifiSelectListener,
 * which switches the app's communication type to WIFI.
 */
package com.ralvibex.kitchenordercall;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.b.AppConfig;

class BleOffDialog implements Runnable {
  final BluetoothConnectTask owner;

  BleOffDialog(BluetoothConnectTask bluetoothConnectTask) {
    this.owner = bluetoothConnectTask;
  }

  /**
   * BluetoothConnectTask posts this to the main looper, because a dialog must be built on the UI
   * thread.
   */
  public void run() {
    new AlertDialog.Builder(AppConfig.mainActivity)
      .setTitle(R.string.message)
      .setMessage(R.string.message_turn_off_ble)
      .setNegativeButton(android.R.string.yes, new WifiSelectListener(this))
      .show();
  }
}
