/*
 * Digit key of the PIN pad: appends the key's label and redraws, ignoring presses once four
 * entries exist.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.b.Utils;

class PinDigitListener implements View.OnClickListener
{
    PinDigitListener(KeypadDialog o)
    {
        pinPad = o;
    }

    final KeypadDialog pinPad;

    @Override
    public void onClick(View v)
    {
        if (pinPad.digits.size() > 3)
            return;

        // Each digit key must be a TextView whose label is the digit.
        TextView tv = (TextView)v;

        pinPad.digits.add(Utils.toText(tv.getText()));

        pinPad.updateDisplay();
    }
}
