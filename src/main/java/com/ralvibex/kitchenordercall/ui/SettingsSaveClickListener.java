package com.ralvibex.kitchenordercall.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralvibex.kitchenordercall.a.BleOrderService;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

/**
 * Called when the save/confirm button is clicked to persist all settings.
 */
class SettingsSaveClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    SettingsSaveClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // Obtain the default SharedPreferences editor for saving settings
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity);
            SharedPreferences.Editor editor = pref.edit();

            // Clear any previously saved server IP addresses
            AppConfig.ipList.clear();

            // Save each non-empty server IP address (up to 5 slots) to the server list
            String serverIp = Utils.toText(this.settings.ip1.getText());
            // The server list is rebuilt in slot order and empty slots are skipped, so filling
            // only IP1 and IP3 gives two entries. All five keys are written even when empty, so a
            // cleared field replaces the old value.
            editor.putString("IP1", serverIp);
            if (!Utils.isEmpty(serverIp))
            {
                AppConfig.ipList.add(serverIp);
            }

            serverIp = Utils.toText(this.settings.ip2.getText());
            editor.putString("IP2", serverIp);
            if (!Utils.isEmpty(serverIp))
            {
                AppConfig.ipList.add(serverIp);
            }

            serverIp = Utils.toText(this.settings.ip3.getText());
            editor.putString("IP3", serverIp);
            if (!Utils.isEmpty(serverIp))
            {
                AppConfig.ipList.add(serverIp);
            }

            serverIp = Utils.toText(this.settings.ip4.getText());
            editor.putString("IP4", serverIp);
            if (!Utils.isEmpty(serverIp))
            {
                AppConfig.ipList.add(serverIp);
            }

            serverIp = Utils.toText(this.settings.ip5.getText());
            editor.putString("IP5", serverIp);
            if (!Utils.isEmpty(serverIp))
            {
                AppConfig.ipList.add(serverIp);
            }

            // Save the selected communication type
            editor.putString("COMM_TYPE", this.settings.wifiMode ? "WIFI" : "BT");
            AppConfig.commType = this.settings.wifiMode ? "WIFI" : "BT";

            // Persist all changes to SharedPreferences
            editor.apply();
            editor.commit();

            // In Bluetooth mode, disconnect when the service reports a state other than none
            if (!this.settings.wifiMode && AppConfig.bleService.getState() != BleOrderService.STATE_NONE)
            {
                // This runs only in BT mode. If bleService is null, the check above throws after
                // the preferences are already written, and the dialog stays open.
                AppConfig.bleService.disconnect();
            }

            // Close the settings dialog
            this.settings.dialog.dismiss();
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }
}
