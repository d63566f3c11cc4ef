/*
 * Runnable that ClientHandler posts to the UI thread when handling a connection fails; it appends
 * the error text to the daily log file and shows it in a short toast prefixed "CLIENT : ".
 */
package com.ralvibex.kitchenordercall;

import android.widget.Toast;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

class ClientErrorNotifier implements Runnable {
    final ClientHandler owner;
    final Exception error;

    ClientErrorNotifier(ClientHandler owner, Exception error) {
        super();
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        MainActivity.writeLog(Utils.getErrorMessage(error));
        Toast.makeText(AppConfig.mainActivity, "CLIENT : " + Utils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
