/*
 * Listens for order connections on AppConfig.serverPort. startServer binds the socket and starts
 * this thread only if binding succeeds, returning the error text or an empty string. The run loop
 * hands each accepted socket to its own ClientHandler thread; any exception ends the loop and is
 * shown through ServerErrorNotifier.
 */
package com.ralvibex.kitchenordercall;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.net.ServerSocket;
import java.net.Socket;

class ServerThread extends Thread {
    private boolean running = false;
    private ServerSocket serverSocket;

    String startServer() {
        String errMsg = "";
        try {
            serverSocket = new ServerSocket(AppConfig.serverPort);
            start();
        } catch (Exception e) {
            errMsg = Utils.getErrorMessage(e);
        }
        return errMsg;
    }

    @Override
    public void run() {
        try {
            running = true;

            while (running) {
                Socket clientSocket = serverSocket.accept();
                new ClientHandler(clientSocket).start();
            }
        } catch (Exception e) {
            AppConfig.mainActivity.runOnUiThread(new ServerErrorNotifier(this, e));
        }
    }
}
