/*
 * Builds a numeric keypad from an inflated layout and wires its buttons to small listener classes.
 * Each listener holds this dialog and works on its shared state: the digits list, the number
 * display and the alert. Ten digit buttons share one listener. Backspace, clear, enter and cancel
 * each get their own listener.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.ArrayList;

public class KeypadDialog {

    TextView numberText;
    AlertDialog alertDialog;
    /**
     * Field initializers run before the constructor body, so the view already exists when the
     * constructor looks up its children.
     */
    View view = Utils.inflateView(R.layout.dialog_keyboard);
    ArrayList<String> digits = new ArrayList<>();

    public KeypadDialog() {
        this.numberText = view.findViewById(R.id.no_str);

        // Posting defers the task to the main thread. When the constructor itself runs there, the
        // task starts only after every listener below is attached.
        new Handler(Looper.getMainLooper()).post(new ShowPinPadTask(this));

        // One instance serves all ten digit buttons, so it can tell them apart only through the
        // clicked View.
        PinDigitListener digitListener = new PinDigitListener(this);

        view.findViewById(R.id.no_0).setOnClickListener(digitListener);
        view.findViewById(R.id.no_1).setOnClickListener(digitListener);
        view.findViewById(R.id.no_2).setOnClickListener(digitListener);
        view.findViewById(R.id.no_3).setOnClickListener(digitListener);
        view.findViewById(R.id.no_4).setOnClickListener(digitListener);
        view.findViewById(R.id.no_5).setOnClickListener(digitListener);
        view.findViewById(R.id.no_6).setOnClickListener(digitListener);
        view.findViewById(R.id.no_7).setOnClickListener(digitListener);
        view.findViewById(R.id.no_8).setOnClickListener(digitListener);
        view.findViewById(R.id.no_9).setOnClickListener(digitListener);

        view.findViewById(R.id.backspace).setOnClickListener(new PinBackspaceListener(this));
        view.findViewById(R.id.clear).setOnClickListener(new PinClearListener(this));
        view.findViewById(R.id.enter).setOnClickListener(new SubmitClickListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    // Shows the entered digits joined together
    final void updateDisplay() {
        // For digits ["4", "2"] this builds "42". An empty list yields "", which blanks the
        // display.
        String str = "";
        for(int i = 0; i < digits.size(); i++) {
            str += digits.get(i);
        }
        numberText.setText(str);
    }

}
