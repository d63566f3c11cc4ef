package com.ralvibex.kitchenordercall.ui;

import android.view.View;

/**
 * Called when the close button is clicked to dismiss the dialog without saving.
 */
class SettingsCloseClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    SettingsCloseClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing is saved here, but a BLE disconnect already triggered by the WiFi button stays
        // in effect.
        settings.dialog.dismiss();
    }
}
