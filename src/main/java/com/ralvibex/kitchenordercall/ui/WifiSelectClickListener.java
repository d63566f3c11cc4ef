package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;

/**
 * Called when the WiFi mode button is clicked to switch to WiFi communication.
 */
class WifiSelectClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    WifiSelectClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View view)
    {
        // Switch to WiFi mode and update button icons
        this.settings.wifiMode = true;
        // The mode lives only in this dialog until Save writes COMM_TYPE. The BLE disconnect below
        // happens right away, even if the dialog is then closed without saving.
        this.settings.wifiIcon.setImageResource(R.drawable.wifi_on);
        this.settings.btIcon.setImageResource(R.drawable.bt_off);

        // Disconnect any active Bluetooth devices when switching to WiFi
        if (AppConfig.bleService != null)
        {
            AppConfig.bleService.disconnect();
        }
    }
}
