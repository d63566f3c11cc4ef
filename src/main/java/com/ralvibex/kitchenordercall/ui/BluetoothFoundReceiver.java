/*
 * Handles discovery broadcasts for the device-list dialog. Each newly found unpaired device is
 * appended to the dialog's shared list, and the list view is refreshed on each find and again when
 * discovery finishes.
 */
package com.ralvibex.kitchenordercall.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothFoundReceiver extends BroadcastReceiver
{
    BluetoothFoundReceiver(DeviceListDialog o)
    {
        owner = o;
    }

    final DeviceListDialog owner;

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Paired devices are skipped because the dialog constructor already listed them from
            // the bonded set.
            if (dev.getBondState() == BluetoothDevice.BOND_BONDED)
                return;

            owner.devices.add(new BluetoothDeviceInfo(dev.getName(), dev.getAddress()));
        } else if (!BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            return;

        owner.adapter.notifyDataSetChanged();
    }
}
