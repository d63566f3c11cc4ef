package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.Utils;

/**
 * A dialog that prompts the user to enter the app's serial/registration
 * number for authentication.
 * The dialog is non-cancelable and blocks interaction until a valid serial is provided.
 */
public class SerialDialog
{
    AlertDialog dialog;
    View view;
    EditText serialInput;

    /**
     * Creates the serial input dialog, sets up button listeners, and shows it on the UI thread.
     */
    public SerialDialog()
    {
        // The view and its listeners are set up right away, but showing the dialog is posted to
        // the main looper, so the constructor can be called from any thread.
        this.view = Utils.inflateView(R.layout.dialog_serial);
        this.serialInput = view.findViewById(R.id.serial);
        this.view.findViewById(R.id.cancel).setOnClickListener(new ExitClickListener(this));
        this.view.findViewById(R.id.yes).setOnClickListener(new SerialConfirmClickListener(this));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowSerialDialogTask(this));
    }
}
