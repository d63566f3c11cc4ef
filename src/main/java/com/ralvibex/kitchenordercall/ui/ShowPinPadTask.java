/*
 * Shows the keypad's prebuilt view in a dialog with the trans_dialog style on the main activity,
 * and stores the shown dialog back in the keypad object.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;

class ShowPinPadTask implements Runnable
{
    ShowPinPadTask(KeypadDialog o)
    {
        pinPad = o;
    }

    final KeypadDialog pinPad;

    public void run()
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(AppConfig.mainActivity, R.style.trans_dialog);

        dlg.setView(pinPad.view);

        pinPad.alertDialog = dlg.show();
    }
}
