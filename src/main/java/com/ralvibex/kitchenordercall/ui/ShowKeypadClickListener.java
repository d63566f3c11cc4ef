package com.ralvibex.kitchenordercall.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvibex.kitchenordercall.b.AppConfig;

/**
 * Called when the IP address input field is clicked to show the number keypad.
 */
class ShowKeypadClickListener implements View.OnClickListener
{
    final SetupDialog settings;

    ShowKeypadClickListener(SetupDialog settings)
    {
        this.settings = settings;
    }

    /**
     * Only ip1 is changed, whatever view was clicked. The field must have focus before
     * showSoftInput for the keyboard to attach to it.
     */
    @Override
    public void onClick(View view)
    {
        // Set the input type to phone so the dial keypad is shown
        this.settings.ip1.setInputType(InputType.TYPE_CLASS_PHONE);

        // Focus the IP field and explicitly show the soft keyboard
        this.settings.ip1.requestFocus();
        InputMethodManager imm = (InputMethodManager)AppConfig.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.settings.ip1, 0);
    }
}
