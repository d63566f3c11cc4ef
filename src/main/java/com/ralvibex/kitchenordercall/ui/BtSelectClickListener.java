package com.ralvibex.kitchenordercall.ui;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

/**
 * Called when the Bluetooth mode button is clicked to switch to Bluetooth communication.
 */
class BtSelectClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    BtSelectClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View view)
    {
        // Verify that Bluetooth hardware is available on this device
        if (AppConfig.bleService == null)
        {
            // When bleService is null, the mode and icons stay as they were.
            Utils.showResAlert(R.string.message_cannot_use_ble);
            return;
        }

        try
        {
            // If no BLE device is stored, show the device list dialog for scanning
            if (Utils.isEmpty(AppConfig.bleAddress))
            {
                // With no stored address, the settings dialog closes before the device list opens,
                // and wifiMode is left unchanged.
                this.settings.dialog.dismiss();
                new DeviceListDialog(false);
            }
            else
            {
                // Reconnect to the previously stored BLE device
                BluetoothDevice device = AppConfig.bluetoothAdapter.getRemoteDevice(AppConfig.bleAddress);
                // The mode switches to BT only if getRemoteDevice and connect return without throwing.
                AppConfig.bleService.connect(device, true);
                this.settings.wifiMode = false;
                this.settings.wifiIcon.setImageResource(R.drawable.wifi_off);
                this.settings.btIcon.setImageResource(R.drawable.bt_on);
            }
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }
}
