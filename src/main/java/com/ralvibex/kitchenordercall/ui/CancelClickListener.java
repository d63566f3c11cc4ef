/*
 * Closes the keypad dialog's alert when tapped, without clearing any digits entered so far.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final KeypadDialog dialog;
    CancelClickListener(KeypadDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.alertDialog.dismiss();
    }
}
