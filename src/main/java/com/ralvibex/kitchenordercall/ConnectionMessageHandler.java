/*
 * Receives messages from the Bluetooth order service through a Handler. Kind 1 reports connection
 * state, kind 5 carries toast text, and kinds 2 to 4 are ignored. When a connection is made, the
 * device address and name are saved to default shared preferences together with the BT type.
 */
package com.ralvibex.kitchenordercall;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ralvibex.kitchenordercall.a.BleOrderService;
import com.ralvibex.kitchenordercall.b.AppConfig;

class ConnectionMessageHandler extends Handler {
  final MainActivity activity;

  ConnectionMessageHandler(MainActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message message) {
    SharedPreferences.Editor edit;
    switch (message.what) {
      case 1:
        // Only connecting and connected show anything, and only connected saves settings.
        switch (message.arg1) {
          case BleOrderService.STATE_CONNECTING:
            Toast.makeText(AppConfig.mainActivity, "Connecting..." + BleOrderService.deviceName, Toast.LENGTH_SHORT).show();
            return;
          case BleOrderService.STATE_CONNECTED:
            Toast.makeText(AppConfig.mainActivity, "Connected to " + BleOrderService.deviceName, Toast.LENGTH_SHORT).show();
            // Writes COMM_TYPE as BT, plus the address and name of the device just connected,
            // taken from static fields on BleOrderService.
            edit = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity).edit();
            edit.putString("COMM_TYPE", "BT");
            edit.putString("BLE_ADDR", BleOrderService.deviceAddress);
            edit.putString("BLE_NAME", BleOrderService.deviceName);
            edit.apply();
            edit.commit();
            return;
          default:
            return;
        }
      case 2:
        return;
      case 3:
        return;
      case 4:
        return;
      case 5:
        // The toast text comes from the message's bundle under the key toast.
        Toast.makeText(this.activity.getApplicationContext(), message.getData().getString("toast"), Toast.LENGTH_SHORT).show();
      default:
    }
  }
}
