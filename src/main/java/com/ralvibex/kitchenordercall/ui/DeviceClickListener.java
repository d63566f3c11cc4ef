/*
 * Tap on a device row: reads the device from the row and asks whether to connect, handing this
 * listener and the device to the confirm listener.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;

class DeviceClickListener implements View.OnClickListener
{
    DeviceClickListener(DeviceListDialog.DeviceAdapter a)
    {
        adapter = a;
    }

    final DeviceListDialog.DeviceAdapter adapter;

    @Override
    public void onClick(View v)
    {
        // The adapter's getView sets each row's tag to its BluetoothDeviceInfo, so this cast holds
        // for rows it builds.
        BluetoothDeviceInfo dev = (BluetoothDeviceInfo)v.getTag();

        AlertDialog.Builder dialog = new AlertDialog.Builder(AppConfig.mainActivity);

        dialog.setTitle(R.string.message);
        dialog.setMessage(dev.toString() + AppConfig.mainActivity.getString(R.string.message_question_connect));
        dialog.setNegativeButton(android.R.string.yes, new ConnectConfirmListener(this, dev));
        dialog.setPositiveButton(android.R.string.cancel, null);
        dialog.show();
    }
}
