package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;

/**
 * Runs on the UI thread to create and show the serial input dialog with the transparent dialog style.
 */
class ShowSerialDialogTask implements Runnable
{
    final SerialDialog dialog;

    ShowSerialDialogTask(SerialDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        // Non-cancelable transparent themed dialog holding the serial input view
        AlertDialog.Builder builder = new AlertDialog.Builder(AppConfig.mainActivity, R.style.trans_dialog);
        // Back and outside touches cannot close this dialog; only the exit button or a successful
        // confirm dismisses it.
        builder.setCancelable(false);
        builder.setView(this.dialog.view);
        // Both click listeners use this field, which stays null until this runnable has run.
        this.dialog.dialog = builder.show();
    }
}
