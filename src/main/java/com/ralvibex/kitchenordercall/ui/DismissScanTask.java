/*
 * Runs once a connect is confirmed: stops discovery, dismisses the device-list dialog reached
 * through the listener chain, then asks the main activity to reconnect to the chosen device.
 */
package com.ralvibex.kitchenordercall.ui;

import java.util.TimerTask;

import com.ralvibex.kitchenordercall.b.AppConfig;

class DismissScanTask extends TimerTask
{
    DismissScanTask(ConnectConfirmListener o)
    {
        owner = o;
    }

    final ConnectConfirmListener owner;

    public void run()
    {
        if (AppConfig.bluetoothAdapter.isDiscovering())
            AppConfig.bluetoothAdapter.cancelDiscovery();

        owner.parent.adapter.listDialog.dialog.dismiss();

        AppConfig.mainActivity.reconnectBluetooth(owner.device);
    }
}
