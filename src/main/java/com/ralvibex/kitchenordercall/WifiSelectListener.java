/*
 * Button listener for BleOffDialog that sets the communication type to WIFI, so a later
 * BluetoothConnectTask run returns at its BT check.
 */
package com.ralvibex.kitchenordercall;

import android.content.DialogInterface;

import com.ralvibex.kitchenordercall.b.AppConfig;

class WifiSelectListener implements DialogInterface.OnClickListener {
  final BleOffDialog owner;

  WifiSelectListener(BleOffDialog bleOffDialog) {
    this.owner = bleOffDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    AppConfig.commType = "WIFI";
  }
}
