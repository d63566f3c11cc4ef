/*
 * Small static helpers shared by the app. The UI ones read AppConfig.mainActivity or
 * AppConfig.layoutInflater, so they work only after those are set, and showAlert is the one that
 * may be called off the main thread.
 */
package com.ralvibex.kitchenordercall.b;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvibex.kitchenordercall.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Utils {
    /**
     * Whitespace-only text counts as empty, so a string of two spaces gives true.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    // null becomes ""
    public static String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    // Like String.equalsIgnoreCase, but null-safe on both sides
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Surrounding spaces are trimmed; null or non-numeric text falls back to the default, so " 42
     * " gives 42 and "4a" gives defaultValue.
     */
    public static int toIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Falls back to toString(), which names the exception class, when the exception has no
     * message.
     */
    public static String getErrorMessage(Exception e) {
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    /**
     * May be called from any thread: the alert is shown on the main thread.
     */
    public static void showAlert(String message) {
        new Handler(Looper.getMainLooper()).post(new AlertTask(message));
    }

    public static void showResAlert(int messageId) {
        showAlert(AppConfig.mainActivity.getString(messageId));
    }

    public static void hideKeyboard() {
        View view = AppConfig.mainActivity.getCurrentFocus();
        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager) AppConfig.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static View inflateView(int layoutId) {
        // With a null parent the layout root's own layout_ attributes are not applied, so callers
        // must supply layout params, as OrderViewItem does.
        return AppConfig.layoutInflater.inflate(layoutId, null);
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 and becomes 5.
        return Math.round(dp * AppConfig.mainActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * Connects to address:port, sends the message as UTF-8 text and closes.
     */
    public static void sendSocketMessage(String address, String message, int port) throws Exception {
        // No delimiter or length is sent, so the receiver knows the message has ended only when
        // this socket closes, as the WIFI call test's readAllBytes shows; connect waits at most 3
        // s, and failures propagate after the close.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), 3000);
            OutputStream out = socket.getOutputStream();
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            socket.close();
        }
    }

    static class AlertTask implements Runnable {
        final String message;

        AlertTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            new AlertDialog.Builder(AppConfig.mainActivity)
                .setTitle(R.string.message)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .show();
        }
    }
}
