/*
 * Runnable that ServerThread posts to the UI thread when its accept loop fails; it shows the error
 * message in a short toast prefixed "SERVER : ".
 */
package com.ralvibex.kitchenordercall;

import android.widget.Toast;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

class ServerErrorNotifier implements Runnable {
    final ServerThread owner;
    final Exception error;

    ServerErrorNotifier(ServerThread owner, Exception error) {
        super();
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(AppConfig.mainActivity, "SERVER : " + Utils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
    }
}
