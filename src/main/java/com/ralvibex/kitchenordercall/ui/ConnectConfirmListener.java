/*
 * Yes button of the connect prompt: runs a task on the UI thread that stops scanning, closes the
 * device list and reconnects to the chosen device.
 */
package com.ralvibex.kitchenordercall.ui;

import android.content.DialogInterface;

import com.ralvibex.kitchenordercall.b.AppConfig;

class ConnectConfirmListener implements DialogInterface.OnClickListener
{
    ConnectConfirmListener(DeviceClickListener c, BluetoothDeviceInfo dev)
    {
        parent = c;
        device = dev;
    }

    final DeviceClickListener parent;

    final BluetoothDeviceInfo device;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppConfig.mainActivity.runOnUiThread(new DismissScanTask(this));
    }
}
