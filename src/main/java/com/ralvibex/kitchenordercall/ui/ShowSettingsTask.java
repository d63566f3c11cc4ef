package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

/**
 * Runs on the UI thread to create and show the settings dialog.
 */
class ShowSettingsTask implements Runnable
{
    final SetupDialog settings;

    ShowSettingsTask(SetupDialog settings)
    {
        this.settings = settings;
    }

    @Override
    public void run()
    {
        // Unlike the serial dialog, this one is cancelable, so back or an outside touch closes it
        // without saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppConfig.mainActivity, R.style.trans_dialog);
        builder.setView(this.settings.view);
        // The click listeners use this field, which stays null until this runnable has run on the
        // UI thread.
        this.settings.dialog = builder.show();

        // Hide the keyboard after showing the dialog
        Utils.hideKeyboard();
    }
}
