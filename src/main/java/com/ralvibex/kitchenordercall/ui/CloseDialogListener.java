/*
 * Close button of the device-list dialog: cancels any running discovery, then either finishes the
 * activity and exits the process, or unregisters the receiver and dismisses the dialog.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

class CloseDialogListener implements View.OnClickListener
{
    CloseDialogListener(DeviceListDialog o)
    {
        owner = o;
    }

    final DeviceListDialog owner;

    public void onClick(View v)
    {
        if (AppConfig.bluetoothAdapter.isDiscovering())
            AppConfig.bluetoothAdapter.cancelDiscovery();

        if (owner.exitOnClose) {
            AppConfig.mainActivity.finish();
            System.exit(0);
        } else {
            // Matches the registration done in the dialog's constructor.
            AppConfig.mainActivity.unregisterReceiver(owner.receiver);
            owner.dialog.dismiss();
        }
    }
}
