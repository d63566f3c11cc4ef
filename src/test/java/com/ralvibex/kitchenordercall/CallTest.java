/*
 * Robolectric tests of calling an order number out over WIFI and Bluetooth, and of the setup,
 * device registration, adapter-off and missing-serial paths that decide how and whether a call
 * goes out. Each test starts a fresh MainActivity through TestApp helpers, passing settings as key
 * and value pairs. It then checks what reached the sockets, the preferences or AppConfig's static
 * fields.
 */
package com.ralvibex.kitchenordercall;

import static com.ralvibex.kitchenordercall.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvibex.kitchenordercall.a.BleOrderService;
import com.ralvibex.kitchenordercall.b.AppConfig;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeMap;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    static final String DISPLAY = "00:11:22:33:44:55";
    static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    MainActivity activity;

    /**
     * Presses the main window's keyboard button, then the given digit buttons in order, then enter
     * on the newest dialog.
     */
    void callFromKeypad(int... digits) {
        click(activity.getWindow().getDecorView(), R.id.keyboard);
        View keypad = latestDialogView();
        for (int id : digits) click(keypad, id);
        click(keypad, R.id.enter);
    }

    /**
     * Bluetooth tests must turn the adapter on; adapterOffAtStartOffersWifiMode relies on skipping
     * this.
     */
    static BluetoothAdapter enabledAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        return adapter;
    }

    /**
     * The name is set on the shadow so the app reads it back as the device name, such as CALL-1 in
     * the device list and in BleOrderService.deviceName.
     */
    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Turns the checked exception into an AssertionError so available() can sit inside a waitFor
     * lambda.
     */
    static int available(InputStream in) {
        try {
            return in.available();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wifiCallReachesEverySavedIpOnPort3401() throws Exception {
        // Both saved IPs are loopback addresses, so one server bound to all interfaces on port
        // 3401 receives both calls; accept() gives up after 5 s rather than hanging.
        try (ServerSocket display = new ServerSocket(3401)) {
            display.setSoTimeout(5000);
            activity = startWithSerial("IP1", "127.0.0.1", "IP2", "127.0.0.2");
            callFromKeypad(R.id.no_1, R.id.no_2);

            TreeMap<String, String> received = new TreeMap<>();
            // Keys are the local address each call reached; the TreeMap sorts them, so the
            // assertion doesn't depend on which call arrived first.
            for (int i = 0; i < 2; i++) {
                try (Socket call = display.accept()) {
                    InputStream in = call.getInputStream();
                    // readAllBytes returns only when the sender closes, which sendSocketMessage
                    // does after each message.
                    received.put(call.getLocalAddress().getHostAddress(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            String json = "{\"DATA_TYPE\":\"NUMBER\",\"CALL_ORDER_NO\":\"12\"}";
            assertEquals("{127.0.0.1=" + json + ", 127.0.0.2=" + json + "}", received.toString());
        }
    }

    @Test
    public void bluetoothCallWritesTheFrameAndRefusesFiveDigits() throws Exception {
        BluetoothAdapter adapter = enabledAdapter();
        device(DISPLAY, "CALL-1");
        activity = startWithSerial("COMM_TYPE", "BT", "BLE_ADDR", DISPLAY);
        // State 3 is BleOrderService.STATE_CONNECTED; the connect runs on ConnectThread, so the
        // test has to wait for it.
        waitFor(() -> AppConfig.bleService.getState() == 3);

        callFromKeypad(R.id.no_1, R.id.no_2);
        InputStream sink = shadowOf(adapter.getRemoteDevice(DISPLAY).createRfcommSocketToServiceRecord(SERIAL_PORT)).getOutputStreamSink();
        // The whole frame is nine bytes; waiting for all of them avoids reading a partial write.
        waitFor(() -> available(sink) == 9);
        byte[] frame = new byte[9];
        sink.read(frame);
        assertArrayEquals(new byte[]{2, 'C', '0', '1', '0', '0', '1', '2', 3}, frame);

        // A five-digit order number goes onto a ready card whose call-out must be refused with an
        // alert, and nothing may reach the sink.
        sendOrder("12345");
        View card = ((android.view.ViewGroup) activity.findViewById(R.id.list)).getChildAt(0);
        click(card, R.id.ready_out);
        assertEquals(activity.getString(R.string.message_ble_number_missing), alertMessage());
        assertEquals(0, sink.available());
    }

    @Test
    public void setupSavesTheIpsThroughTheFilterAndTheMode() {
        activity = startWithSerial("COMM_TYPE", "BT");
        click(activity.getWindow().getDecorView(), R.id.setup);
        View setup = latestDialogView();
        ((TextView) setup.findViewById(R.id.ip1)).setText("127.0.0.1");
        ((TextView) setup.findViewById(R.id.ip2)).setText("127.0.0.256");
        click(setup, R.id.wifi_type);
        click(setup, R.id.yes);

        // The second IP has an octet above 255, so it is saved as an empty string and left out of
        // AppConfig.ipList, while the mode changes from BT to WIFI.
        assertEquals("127.0.0.1", prefs().getString("IP1", null));
        assertEquals("", prefs().getString("IP2", null));
        assertEquals("WIFI", prefs().getString("COMM_TYPE", null));
        assertEquals(Collections.singletonList("127.0.0.1"), AppConfig.ipList);
        assertEquals("WIFI", AppConfig.commType);
    }

    @Test
    public void registrationListsPairedAndFoundDevicesAndConnectsToTheChosenOne() throws Exception {
        BluetoothAdapter adapter = enabledAdapter();
        // One bonded device fills the first row; the found one arrives later through the
        // ACTION_FOUND broadcast as the second row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:00:00:00:00:01", "PAIRED")));
        activity = startWithSerial();
        click(activity.getWindow().getDecorView(), R.id.setup);
        click(latestDialogView(), R.id.ble_setup);
        ListView list = latestDialogView().findViewById(R.id.list);

        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(DISPLAY, "CALL-1"));
        activity.sendBroadcast(found);
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("CALL-1 " + DISPLAY, list.getAdapter().getItem(1).toString());

        // Clicking the row asks for confirmation; in this dialog the negative button is the one
        // that goes ahead with the connection.
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The connection finishes on another thread, so the test waits until BLE_ADDR is saved
        // before checking the rest.
        waitFor(() -> DISPLAY.equals(prefs().getString("BLE_ADDR", null)));

        assertEquals("BT", prefs().getString("COMM_TYPE", null));
        assertEquals("CALL-1", prefs().getString("BLE_NAME", null));
        assertEquals("Connected to CALL-1", ShadowToast.getTextOfLatestToast());
        assertEquals("CALL-1", BleOrderService.deviceName);
    }

    @Test
    public void adapterOffAtStartOffersWifiMode() {
        // The adapter is never enabled here, so starting in BT mode brings up the offer to switch
        // modes.
        activity = startWithSerial("COMM_TYPE", "BT", "BLE_ADDR", DISPLAY);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.message_turn_off_ble), shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("WIFI", AppConfig.commType);
    }

    @Test
    public void callWithoutASerialIsRefused() {
        // start, unlike startWithSerial, leaves the serial unset, so the call is refused with an
        // alert.
        activity = start("IP1", "127.0.0.1");
        callFromKeypad(R.id.no_1);
        assertEquals(activity.getString(R.string.message_missing_serial_number), alertMessage());
    }
}
