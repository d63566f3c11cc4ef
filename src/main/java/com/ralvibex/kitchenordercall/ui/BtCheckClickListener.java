package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.AppException;
import com.ralvibex.kitchenordercall.b.Utils;

/**
 * Called when the check button is clicked to verify Bluetooth hardware
 * and show the discovered device list dialog.
 */
class BtCheckClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    BtCheckClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View view)
    {
        // The hardware check comes before the enabled check; on either failure an alert is shown
        // and the settings dialog stays open.
        try
        {
            // Verify that the device has Bluetooth hardware
            if (AppConfig.bluetoothAdapter == null)
            {
                throw new AppException(R.string.message_cannot_use_ble);
            }

            // Check that Bluetooth is currently enabled on the device
            if (!AppConfig.bluetoothAdapter.isEnabled())
            {
                throw new AppException(R.string.message_ble_offed);
            }

            // Hide the settings dialog and show the Bluetooth device list for scanning
            this.settings.dialog.dismiss();
            // The settings dialog is dismissed first, so only the device list dialog is on screen.
            new DeviceListDialog(false);
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }
}
