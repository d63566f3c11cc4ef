/*
 * Holds one Bluetooth serial socket to the call display and reports its state through the handler
 * given at construction. connect() drops any earlier link, opens a new socket and hands it to a
 * ConnectThread, which later calls connected() or connectionFailed(). Both compare that socket
 * with the current one, so a late answer about a replaced or stopped socket is ignored. write()
 * sends only while connected, and a failed write tears the link down through connectionFailed().
 * Every state-changing method is synchronized on the service.
 */
package com.ralvibex.kitchenordercall.a;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth serial (RFCOMM) link to the call display. State changes reach the handler as
 * message 1 with the state in arg1 (0 none, 2 connecting, 3 connected); a failure as message 5
 * with its text under "toast".
 */
public class BleOrderService {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // Serial port profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // The device of the last connect
    public static String deviceName = "";
    public static String deviceAddress = "";

    private final Handler handler;
    private BluetoothSocket socket;
    private int state = STATE_NONE;

    public BleOrderService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    /**
     * Opens the link to the device on a thread of its own; the outcome reaches the handler.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) throws IOException {
        // Closes any previous socket first; if a link was up or being set up, the handler sees
        // state 0 before state 2.
        stop();

        deviceName = device.getName();
        deviceAddress = device.getAddress();

        // If creating the socket throws, the old link is already gone and deviceName and
        // deviceAddress already name the new device, while state stays 0.
        socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID) : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        setState(STATE_CONNECTING);
        new ConnectThread(this, socket).start();
    }

    synchronized void connected(BluetoothSocket connectedSocket) {
        if (connectedSocket == socket)
            setState(STATE_CONNECTED);
    }

    synchronized void connectionFailed(BluetoothSocket failedSocket, String text) {
        if (failedSocket != socket)
            return;

        // stop() clears the socket and reports state 0 before the failure text goes out as message
        // 5.
        stop();

        Message message = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public synchronized void write(byte[] bytes) throws IOException {
        if (state != STATE_CONNECTED)
            throw new IOException("블루투스 기기가 연결되어 있지 않습니다.");

        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            connectionFailed(socket, "Device connection was lost");
            throw e;
        }
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }

        if (state != STATE_NONE)
            setState(STATE_NONE);
    }

    public void disconnect() {
        stop();
    }
}
