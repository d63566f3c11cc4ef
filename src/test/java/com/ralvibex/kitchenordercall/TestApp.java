/*
 * Shared test helpers. start stores preferences, grants PERMISSIONS, registers the bell sound and
 * builds MainActivity through a full start-up, then lets the looper settle. Orders reach the app
 * as the POS would send them, as JSON over a local TCP connection to AppConfig.serverPort.
 * sendOrder then runs the looper until the card count shown on screen rises, and the text, click
 * and dialog helpers read and drive the views from there.
 */
package com.ralvibex.kitchenordercall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.ralvibex.kitchenordercall.b.AppConfig;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts MainActivity as Android does, and sends and waits as the POS and the user would. */
final class TestApp {
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK};

    /**
     * Registers media info for the bell resource's URI, 100 ms long with no preparation delay, for
     * the shadow media player to use when that URI is played.
     */
    static void registerBell() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralvibex.kitchenordercall/" + R.raw.bell),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Stores the given preferences (key, value, ...), grants the permissions and starts the app. */
    static MainActivity start(String... prefs) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Arguments come in key, value pairs, all stored as strings; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < prefs.length; i += 2) editor.putString(prefs[i], prefs[i + 1]);
        // commit writes synchronously, so the values are in place before the activity is built.
        editor.commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        registerBell();
        // setup runs create, start, resume and makes the activity visible, as a real launch would;
        // idle then runs what start-up posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A start behind the licence check: a serial is stored. */
    static MainActivity startWithSerial(String... prefs) {
        // The serial goes first, so a SERIAL pair passed in prefs is stored after it and wins.
        String[] all = new String[prefs.length + 2];
        all[0] = "SERIAL";
        all[1] = "TEST-SERIAL";
        System.arraycopy(prefs, 0, all, 2, prefs.length);
        return start(all);
    }

    static void idle() {
        // Advances the main looper's clock by 10 ms and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Bounded by real time, since work off the main thread, such as taking in a sent order,
        // needs real time; each turn sleeps 20 ms and then idles the looper so posted UI updates
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    static void send(String text) throws Exception {
        // Closing the socket after the write ends the stream, and nothing else marks where the
        // message ends.
        try (Socket socket = new Socket("127.0.0.1", AppConfig.serverPort)) {
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String order(String no, String lines) {
        // Values are pasted in unescaped, so they must not hold quotes or backslashes.
        return "{\"DATA_TYPE\":\"ORDER\",\"ORDER_NO\":\"" + no + "\",\"DATA\":[" + lines + "]}";
    }

    static String line(String name, int qty, String msg, String options) {
        return "{\"PROD_NM\":\"" + name + "\",\"PROD_QTY\":" + qty + ",\"MSG\":\"" + msg + "\",\"OPTION\":[" + options + "]}";
    }

    /** Sends an order with one plain line and waits for its card. */
    static void sendOrder(String no) throws Exception {
        // Counted before sending, so the wait ends only once this order's card has been added.
        int before = cardCount();
        send(order(no, line("김밥", 1, "", "")));
        waitFor(() -> cardCount() > before);
    }

    static int cardCount() {
        String text = text(AppConfig.mainActivity, R.id.curr_order_cnt);
        // Takes the number after the last space of the count label, e.g. a label ending in " 3"
        // gives 3.
        return Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    static void click(View root, int id) {
        // Idles the looper after the click so its effects show for the next check; an id not found
        // under root gives a NullPointerException.
        root.findViewById(id).performClick();
        idle();
    }
}
