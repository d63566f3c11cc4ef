/*
 * Robolectric tests of the main activity's start-up and exit: the first screen and its counts, the
 * permission request cycle, the serial dialog, the licence request over a local socket, and the
 * double back press. exits() wraps actions that end the process, so that System.exit shows up as a
 * result instead of stopping the test JVM.
 */
package com.ralvibex.kitchenordercall;

import static com.ralvibex.kitchenordercall.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.CertRequestTask;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the action, which ends the app, and tells whether it called System.exit. */
    static boolean exits(Runnable action) {
        // The replacement throws on System.exit and allows every other check, so only the exit is
        // intercepted; the previous manager is always put back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Only exit status 0 counts; any other status gives false, as does an action that
            // returns normally.
            return e.getMessage().equals("exit 0");
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void startShowsMainScreenWithTodaysCountAndTakesOrders() throws Exception {
        startWithSerial();
        // The first start creates the database; a row dated today is then inserted, so the second
        // start counts it as today's order while the current count stays 0.
        AppConfig.dbHelper.getWritableDatabase().execSQL("insert into T_ORDER_MST_3 (DATA_CD, SEQ_NO, ORDER_NO) values (?, 1, 7)",
                new Object[]{AppConfig.dateFormat.format(new java.util.Date())});
        MainActivity activity = startWithSerial();
        waitFor(() -> text(activity, R.id.now).length() > 0);

        assertEquals("오늘 주문 1", text(activity, R.id.today_order_cnt));
        assertEquals("현재 주문 0", text(activity, R.id.curr_order_cnt));
        ViewGroup frame = activity.findViewById(R.id.main_frame);
        assertEquals(1, frame.getChildCount());
        assertNotNull(frame.getChildAt(0).findViewById(R.id.list));
        assertEquals(0xFFEE4C2F, ((TextView) activity.findViewById(R.id.out_ready_text)).getCurrentTextColor());
        // A successful connect to serverPort shows the order listener is running after start.
        try (Socket pos = new Socket("127.0.0.1", AppConfig.serverPort)) {
            assertTrue(pos.isConnected());
        }
    }

    @Test
    public void refusedPermissionsShowSecurityErrorAreAskedForAgainAndGrantedOnesLeadToTheSerialCheck() {
        registerBell();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denying only the first permission is enough to bring up the security-error alert.
        int[] refused = {PackageManager.PERMISSION_DENIED, 0, 0, 0, 0};
        activity.onRequestPermissionsResult(100, PERMISSIONS, refused);
        idle();
        assertEquals(activity.getString(R.string.message_fail_access_security), alertMessage());

        // A fresh int[5] is all zeros, which is PERMISSION_GRANTED for every permission, so the
        // serial dialog follows.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[5]);
        idle();
        assertNotNull(latestDialogView().findViewById(R.id.serial));

        // When a rationale should be shown for a permission, a new activity shows a toast and asks
        // again with the same request code 100.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.message_allow_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void serialDialogAsksForASerialAndItsExitEndsTheApp() {
        start();
        Dialog serialDialog = ShadowDialog.getLatestDialog();
        // Pressing yes with the serial field empty gives the alert and leaves the dialog open;
        // cancel must then end the app with status 0.
        click(latestDialogView(), R.id.yes);

        assertEquals("앱의 등록번호를 입력하십시오.", alertMessage());
        assertTrue(serialDialog.isShowing());
        assertTrue(exits(() -> serialDialog.findViewById(R.id.cancel).performClick()));
    }

    @Test
    public void licenceServerRefusalAndNoConnectionFailTheRequest() throws Exception {
        start();
        // Port 0 gives a free port, and certServerPort is pointed at it for this request.
        try (ServerSocket licence = new ServerSocket(0)) {
            AppConfig.certServerPort = licence.getLocalPort();
            StringBuilder asked = new StringBuilder();
            // The server reads the request line and answers false, so the request must come back
            // failed with that answer as its message.
            Thread server = new Thread(() -> {
                try (Socket client = licence.accept()) {
                    asked.append(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
                    OutputStream out = client.getOutputStream();
                    out.write("false\n".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            server.start();

            ApiResult refused = CertRequestTask.request("S1〃AA:BB〃KITCHEN", "auth");
            // Joining makes sure the request line is fully recorded before it is compared.
            server.join();
            assertTrue(refused.failed);
            assertEquals("false", refused.message);
            assertEquals("{\"TYPE\":\"auth\",\"DATA\":\"S1〃AA:BB〃KITCHEN\"}", asked.toString());
        }

        // The server socket is closed by now, so this request fails to connect and reports
        // AppConfig.requestError.
        ApiResult unreachable = CertRequestTask.request("S1〃AA:BB〃KITCHEN", "boot");
        assertTrue(unreachable.failed);
        assertEquals("서버연결실패", unreachable.message);
        // Puts the default port back for later tests.
        AppConfig.certServerPort = 3480;
    }

    @Test
    public void backTwiceWithinTwoSecondsSavesTheStoreNameAndExits() {
        MainActivity activity = startWithSerial("STORE_NM", "본점");
        // The first back press only shows the goodbye toast.
        assertFalse(exits(activity::onBackPressed));
        assertEquals(activity.getString(R.string.message_goodbye), ShadowToast.getTextOfLatestToast());

        // STORE_NM is cleared between the presses, so finding it again afterwards shows that the
        // exit path writes the store name back.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("STORE_NM", "").commit();
        assertTrue(exits(activity::onBackPressed));
        assertEquals("본점", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("STORE_NM", ""));
    }
}
