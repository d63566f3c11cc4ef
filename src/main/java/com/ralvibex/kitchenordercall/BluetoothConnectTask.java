/*
 * Timer task that sets up the Bluetooth adapter and order service, then, only when the
 * communication type is BT, connects to the saved device or opens the device list. Dialogs are
 * posted to the main looper because run executes on the timer's thread. Any exception ends in an
 * error dialog whose button exits the app.
 */
package com.ralvibex.kitchenordercall;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.ralvibex.kitchenordercall.a.BleOrderService;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;
import com.ralvibex.kitchenordercall.ui.DeviceListDialog;

import java.util.TimerTask;

class BluetoothConnectTask extends TimerTask {
  final MainActivity activity;

  BluetoothConnectTask(MainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    try {
      AppConfig.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      AppConfig.bleService = new BleOrderService(AppConfig.mainActivity, activity.handler);

      // The adapter and service above are set whichever communication type is chosen; only the
      // connection steps below depend on BT.
      if (!Utils.equalsIgnoreCase(AppConfig.commType, "BT")) return;
      if (AppConfig.bluetoothAdapter == null || !AppConfig.bluetoothAdapter.isEnabled()) {
        new Handler(Looper.getMainLooper()).post(new BleOffDialog(this));
        return;
      }

      // When no device address is saved, the device list opens instead of a connection.
      if (Utils.isEmpty(AppConfig.bleAddress)) {
        new DeviceListDialog(true);
      } else {
        BluetoothDevice device = AppConfig.bluetoothAdapter.getRemoteDevice(AppConfig.bleAddress);
        if (device == null) {
          new DeviceListDialog(true);
        } else {
          AppConfig.bleService.connect(device, true);
        }
      }
    } catch (Exception ex) {
      new Handler(Looper.getMainLooper()).post(new RunProcErrorDialog(this, ex));
    }
  }
}
