/*
 * Carries one socket through its blocking connect() and reports back to the service; any exception
 * counts as a failed connection, and the service drops either report once the socket is no longer
 * current.
 */
package com.ralvibex.kitchenordercall.a;

import android.bluetooth.BluetoothSocket;

/**
 * Blocks in connect() off the main thread, then tells the service how it went.
 */
class ConnectThread extends Thread {
    final BleOrderService service;
    final BluetoothSocket socket;

    ConnectThread(BleOrderService service, BluetoothSocket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            socket.connect();
            service.connected(socket);
        } catch (Exception e) {
            service.connectionFailed(socket, "Unable to connect device");
        }
    }
}
