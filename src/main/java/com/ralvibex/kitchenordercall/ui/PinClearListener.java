/*
 * Clear key of the PIN pad: empties the digit list and blanks the number text directly.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class PinClearListener implements View.OnClickListener
{
    PinClearListener(KeypadDialog o)
    {
        pinPad = o;
    }

    final KeypadDialog pinPad;

    @Override
    public void onClick(View v)
    {
        pinPad.digits.clear();
        pinPad.numberText.setText("");
    }
}
