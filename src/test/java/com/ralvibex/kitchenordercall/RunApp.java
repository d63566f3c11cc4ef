/*
 * Runs MainActivity inside Robolectric as an interactive session: main runs the Session test
 * through JUnit, and Session.run starts the activity, then loops until quit or until app.seconds
 * (default 300) of wall time pass. Each turn advances the main looper and executes the commands a
 * background thread has read from standard input. It then prints the screen and any dialogs as
 * text, but only when their content changes, plus each new toast. Commands find views by resource
 * id name among shown views only, so hidden views can't be clicked or set.
 */
package com.ralvibex.kitchenordercall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app for a person, with Robolectric as its Android: mvn -q test-compile exec:java
 * [-Dapp.seconds=N]. Prints what the screen shows as it changes; takes commands on standard input:
 * click ID [N], touch ID [N], text ID TEXT, press LABEL, back, quit.
 */
public class RunApp {
    /**
     * The exit code is 0 only when the session test passed; any failure prints its stack trace to
     * standard error first.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Session.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app stopped" : "app failed");
        // Robolectric leaves non-daemon threads behind
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        MainActivity activity;

        @Test
        public void run() throws Exception {
            // Grants the same permissions as TestApp.PERMISSIONS, listed again here, before the
            // activity is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK);
            // Registers media info for the bell sound with the shadow media player, as
            // TestApp.start does.
            TestApp.registerBell();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("[app] orders are taken on TCP port " + com.ralvibex.kitchenordercall.b.AppConfig.serverPort);

            ConcurrentLinkedQueue<String> commands = new ConcurrentLinkedQueue<>();
            // Standard input is read on its own thread so the main loop never blocks; lines are
            // trimmed and handed over through a concurrent queue.
            Thread reader = new Thread(() -> {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String line; (line = in.readLine()) != null; ) commands.add(line.trim());
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so a read still waiting on input does not by itself keep the JVM
            // running.
            reader.setDaemon(true);
            reader.start();

            long end = System.currentTimeMillis() + Long.getLong("app.seconds", 300) * 1000;
            String lastScreen = "";
            Toast lastToast = null;
            while (System.currentTimeMillis() < end) {
                // idleFor moves Robolectric's clock ahead by 50 ms and runs what fell due, while
                // the sleep keeps the loop from spinning and gives other threads, such as the
                // reader, time to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                // All queued commands run in one turn; quit ends the test normally, so main
                // reports app stopped.
                for (String command; (command = commands.poll()) != null; ) {
                    if (command.isEmpty()) continue;
                    if (command.equals("quit")) return;
                    System.out.println("> " + command);
                    // A failing command is only printed, and the session goes on.
                    try {
                        run(command);
                    } catch (Exception e) {
                        System.out.println("[error] " + e);
                    }
                    // Runs what the command posted before the screen is read.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // key leaves out the clock and elapsed-time texts, so the screen is reprinted only
                // when something besides them changes.
                StringBuilder key = new StringBuilder();
                StringBuilder screen = new StringBuilder();
                describe(activity.getWindow().getDecorView(), "[screen]", key, screen);
                for (Dialog d : dialogs()) describe(d.getWindow().getDecorView(), "\n[dialog]", key, screen);
                if (!key.toString().equals(lastScreen)) {
                    System.out.println(screen);
                    lastScreen = key.toString();
                }
                // Compared by identity, so a toast is printed once even though getLatestToast
                // keeps returning it.
                Toast toast = ShadowToast.getLatestToast();
                if (toast != null && toast != lastToast) {
                    System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                    lastToast = toast;
                }
            }
        }

        /**
         * Filters the shadow's dialog list down to those still showing, so dismissed dialogs are
         * neither printed nor searched.
         */
        static List<Dialog> dialogs() {
            List<Dialog> shown = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
            return shown;
        }

        // The shown texts, the clock and elapsed times left out of the change key
        void describe(View view, String head, StringBuilder key, StringBuilder screen) {
            // A hidden view hides its whole subtree. head is given only for a root, marking the
            // screen or a dialog; children are visited with null.
            if (!view.isShown()) return;
            if (head != null) {
                key.append(head);
                screen.append(head);
            }
            CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : "";
            // An empty EditText shows its hint in parentheses, and "(null)" when it has no hint
            // either.
            if (shown.length() == 0 && view instanceof EditText) shown = "(" + ((EditText) view).getHint() + ")";
            if (shown.length() > 0) {
                // The text of a button or a view with a click listener is tagged with its id name
                // in brackets, the name the click command takes; a view without an id gets "[]".
                String text = " " + shown + (view instanceof Button || view.hasOnClickListeners() ? "[" + idName(view) + "]" : "") + " |";
                // Each order number starts a new line of the printed screen, so every card prints
                // on its own line.
                if (view.getId() == R.id.order_no) screen.append("\n ");
                screen.append(text);
                if (view.getId() != R.id.now && view.getId() != R.id.elapsed_time) key.append(text);
            }
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), null, key, screen);
        }

        String idName(View view) {
            return view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
        }

        void run(String command) {
            // Split into at most three words, so the text of a text command keeps its inner
            // spaces.
            String[] words = command.split("\\s+", 3);
            switch (words[0]) {
                case "back":
                    activity.onBackPressed();
                    return;
                case "press":
                    // The label is everything after "press ", matched without regard to case
                    // against the visible positive, negative and neutral buttons of showing alert
                    // dialogs; the first match is clicked.
                    String label = command.substring(6).trim();
                    for (Dialog d : dialogs())
                        if (d instanceof AlertDialog)
                            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                                Button b = ((AlertDialog) d).getButton(which);
                                if (b != null && b.isShown() && b.getText().toString().equalsIgnoreCase(label)) {
                                    b.performClick();
                                    return;
                                }
                            }
                    // Reached when no button matched; the main loop catches and prints this.
                    throw new IllegalArgumentException("no button " + label);
                case "click":
                case "touch":
                case "text":
                    // An unknown name gives 0 from getIdentifier, so normally nothing matches and
                    // the get below throws an IndexOutOfBoundsException, which the loop prints.
                    int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
                    List<View> found = new ArrayList<>();
                    find(activity.getWindow().getDecorView(), id, found);
                    for (Dialog d : dialogs()) find(d.getWindow().getDecorView(), id, found);
                    if (words[0].equals("text")) {
                        ((TextView) found.get(0)).setText(words.length > 2 ? words[2] : "");
                        return;
                    }
                    // N picks among the shown matches in search order, activity views depth-first
                    // and then each showing dialog, e.g. "click ready_out 1" hits the second
                    // card's button.
                    View view = found.get(words.length > 2 ? Integer.parseInt(words[2]) : 0);
                    if (words[0].equals("touch")) {
                        long now = SystemClock.uptimeMillis();
                        // Only an ACTION_DOWN at (1, 1) is sent, with no ACTION_UP, so it reaches
                        // touch listeners without completing a click.
                        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                        return;
                    }
                    // A row's click listener sits on the row, not on its texts
                    while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
                    view.performClick();
                    return;
                default:
                    throw new IllegalArgumentException("commands: click ID [N], touch ID [N], text ID TEXT, press LABEL, back, quit");
            }
        }

        /**
         * Collects shown views with the id depth-first, skipping hidden subtrees; this order sets
         * the index N selects from.
         */
        static void find(View view, int id, List<View> found) {
            if (!view.isShown()) return;
            if (view.getId() == id) found.add(view);
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
