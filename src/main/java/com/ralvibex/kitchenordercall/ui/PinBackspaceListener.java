/*
 * Backspace key of the PIN pad: drops the last entered digit and redraws; an empty entry is left
 * unchanged.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class PinBackspaceListener implements View.OnClickListener
{
    PinBackspaceListener(KeypadDialog o)
    {
        pinPad = o;
    }

    final KeypadDialog pinPad;

    @Override
    public void onClick(View v)
    {
        if (pinPad.digits.size() > 0) {
            pinPad.digits.remove(pinPad.digits.size() - 1);
            pinPad.updateDisplay();
        }
    }
}
