package com.ralvibex.kitchenordercall.ui;

import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

/**
 * Called when the exit button is clicked to close the serial dialog and exit the app.
 */
class ExitClickListener implements View.OnClickListener
{
    final SerialDialog dialog;

    ExitClickListener(SerialDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is dismissed before finish so that its window does not outlive the activity.
        // System.exit then ends the process.
        this.dialog.dialog.dismiss();
        AppConfig.mainActivity.finish();

        // Terminate the Android process to fully exit the app
        System.exit(0);
    }
}
