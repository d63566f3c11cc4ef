/*
 * Main screen of the order-call display and the hub that other classes reach through AppConfig:
 * onCreate publishes this activity, views, date formats, the database helper and both list pages
 * there, loads saved settings, starts the TCP order server and watches Wi-Fi. Once permissions are
 * granted, registerDevice certifies the stored serial and then starts the clock and the Bluetooth
 * connection. sendOrder calls an order out either to every saved IP over Wi-Fi or as a fixed frame
 * over BLE. Two back presses within two seconds save the store name and end the process.
 */
package com.ralvibex.kitchenordercall;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppException;
import com.ralvibex.kitchenordercall.b.CertRequestTask;
import com.ralvibex.kitchenordercall.b.Utils;
import com.ralvibex.kitchenordercall.ui.BluetoothDeviceInfo;
import com.ralvibex.kitchenordercall.ui.OrderListPage;
import com.ralvibex.kitchenordercall.ui.ReadyListPage;
import com.ralvibex.kitchenordercall.ui.SerialDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    final Handler handler = new ConnectionMessageHandler(this);
    /**
     * Most recent toast from showLargeToast, kept static so it can be reached without a reference
     * to this activity.
     */
    static Toast lastToast;
    TextView nowTimeView;
    TextView todayOrderCountView;
    private ConnectivityManager connectivityManager;
    private TextView currOrderCountView;
    private TextView storeNameView;
    private TextView outReadyText;
    private TextView outListText;
    private LinearLayout moveLayout;
    private LinearLayout outReadyLayout;
    private LinearLayout outListLayout;
    private ImageView outReadyImage;
    private ImageView outListImage;
    private TimerTask clockTask;
    private PowerManager.WakeLock wakeLock;
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; 0 means none
     * yet, so the first press never exits.
     */
    private long lastBackPressTime = 0;

    /**
     * Receives Wi-Fi network changes; registered in onCreate and unregistered in onDestroy.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new WifiStateCallback(this);

    /**
     * Appends a block to a per-day file named log_ followed by the yyyyMMdd date and .txt, in the
     * public Downloads directory. Each block is a dashed header with the current HH:mm:ss, then
     * the text, each followed by a newline. Every I/O or other failure is swallowed, so logging
     * never throws to its caller.
     */
    public static void writeLog(String txt) {

        try {

            Date date = new Date();
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String dayNow = sdfNow.format(date);
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String timeNow = sdfTime.format(date);

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/log_" + dayNow + ".txt";
            File fileLog = new File(path);

            // A missing file is created first; both branches then open the file in append mode and
            // write the same block.
            if (!fileLog.exists()) {
                try {
                    fileLog.createNewFile();
                    BufferedWriter buf = new BufferedWriter(new FileWriter(path, true));
                    buf.write("------------------ " + timeNow + " --------------------");
                    buf.write("\n");
                    buf.write(txt);
                    buf.write("\n");
                    buf.flush();
                    buf.close();
                } catch (FileNotFoundException fileNotFoundException) {

                } catch (IOException e) {
                    e.getMessage();
                }
            } else {
                try {
                    BufferedWriter buf = new BufferedWriter(new FileWriter(path, true));
                    buf.write("------------------ " + timeNow + " --------------------");
                    buf.write("\n");
                    buf.write(txt);
                    buf.write("\n");
                    buf.flush();
                    buf.close();
                } catch (FileNotFoundException fileNotFoundException) {
                } catch (IOException e) {
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Uses the serial stored under SERIAL, also kept in AppConfig.lastPrinterName, to certify this
     * device. With no stored serial it only opens SerialDialog and does not start the timer;
     * otherwise it always reaches startTimer, even when certification fails or throws.
     */
    private void registerDevice() {
        String serialNumber;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity);
        AppConfig.lastPrinterName = preferences.getString("SERIAL", "");

        if (Utils.isEmpty(AppConfig.lastPrinterName))
            new SerialDialog();
        else {
            try {
                serialNumber = "";

                // The serial is paired with the hardware address of the wlan0 interface; other
                // interfaces and ones without an address are skipped.
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] hardwareAddress = nif.getHardwareAddress();
                    if (hardwareAddress == null) continue;

                    StringBuilder sb = new StringBuilder();
                    // Each byte becomes two uppercase hex digits and a colon, then the trailing
                    // colon is removed; for example bytes 0x0A and 0xFF give 0A:FF.
                    for (byte address : hardwareAddress)
                        sb.append(String.format("%02X:", address));
                    if (sb.length() > 0)
                        sb.deleteCharAt(sb.length() - 1);

                    serialNumber = sb.toString().trim();
                    break;
                }

                // Without a wlan0 address no request is sent; the exception goes to the alert in
                // the catch below.
                if (Utils.isEmpty(serialNumber))
                    throw new AppException("기기의 인터넷 정보가 없습니다.");

                // The request text joins serial, address and AppConfig.kdsTabName with the 〃
                // character, and boot is passed as the second argument.
                ApiResult result = CertRequestTask.request(
                        AppConfig.lastPrinterName + "〃" + serialNumber + "〃" + AppConfig.kdsTabName
                        , "boot"
                );

                // Only three failure messages are acted on: false re-prompts for a serial, used
                // clears the stored serial before re-prompting, and the third shows a large toast.
                // Any other message gets no handling here.
                if (result.failed) {
                    if (result.message.equals("false")) {
                        Log.d("SERIAL", "등록2 : " + AppConfig.lastPrinterName);
                        new SerialDialog();
                    } else if (result.message.equals("used")) {
                        Log.d("SERIAL", "등록3 : " + AppConfig.lastPrinterName);

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity).edit();
                        editor.putString("SERIAL", "");
                        editor.apply();
                        editor.commit();
                        new SerialDialog();
                    } else if (result.message.equals("서버연결실패")) {
                        showLargeToast("서버 접속에 실패하였습니다. 인증 후 사용하세요!");
                    }
                }

                Log.d("SERIAL", "성공 : " + AppConfig.lastPrinterName);
            } catch (Exception e) {
                Utils.showAlert(Utils.getErrorMessage(e));
            }

            startTimer();
        }
    }

    /**
     * Power-cycles the Bluetooth adapter and reconnects bleService to the device at
     * deviceInfo.address. Discovery is cancelled and any live connection stopped first. The two
     * loops poll every 10 ms and block the calling thread until the adapter reports off, then on,
     * so connect is attempted only on an enabled adapter. Failures show an alert.
     */
    public void reconnectBluetooth(BluetoothDeviceInfo deviceInfo) {
        try {
            if (AppConfig.bluetoothAdapter.isDiscovering())
                AppConfig.bluetoothAdapter.cancelDiscovery();

            if (AppConfig.bleService.getState() != BluetoothProfile.STATE_DISCONNECTED)
                AppConfig.bleService.stop();

            AppConfig.bluetoothAdapter.disable();

            while (AppConfig.bluetoothAdapter.isEnabled())
                Thread.sleep(10);

            AppConfig.bluetoothAdapter.enable();

            while (!AppConfig.bluetoothAdapter.isEnabled())
                Thread.sleep(10);

            BluetoothDevice device = AppConfig.bluetoothAdapter.getRemoteDevice(deviceInfo.address);
            AppConfig.bleService.connect(device, true);
        } catch (Exception e) {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }

    /**
     * Calls an order out on the configured channel. On Wi-Fi the argument goes unchanged to each
     * SendMessageTask, but on BLE it must be JSON text with a CALL_ORDER_NO field. Without a
     * stored serial nothing is sent.
     */
    public void sendOrder(String orderNo) {
        if (Utils.isEmpty(AppConfig.lastPrinterName)) {
            Utils.showResAlert(R.string.message_missing_serial_number);
            return;
        }

        // WIFI
        if (Utils.equalsIgnoreCase(AppConfig.commType, "WIFI")) {
            // One thread per non-empty saved IP, so one slow display does not hold up the sends to
            // the others.
            for (int i = 0; i < AppConfig.ipList.size(); i++) {
                String ip = Utils.toText(AppConfig.ipList.get(i));

                if (!Utils.isEmpty(ip))
                    new Thread(new SendMessageTask(this, ip, orderNo)).start();
            }
        }
        // BLE
        else {
            try {
                if (AppConfig.bluetoothAdapter == null)
                    throw new AppException(R.string.message_cannot_use_ble);
                else if (!AppConfig.bluetoothAdapter.isEnabled())
                    throw new AppException(R.string.message_ble_offed);

                JSONObject params = new JSONObject(orderNo);
                String number = Utils.toText(params.getString("CALL_ORDER_NO"));

                // The number must be 1 to 4 characters long, because the frame has four digit
                // slots.
                if (Utils.isEmpty(number) || number.length() > 4)
                    throw new AppException(R.string.message_ble_number_missing);

                // Nine-byte frame in which bytes 4 to 7 hold the number's digits as ASCII
                // characters, pre-filled with '0'.
                byte[] bytes = new byte[]{2, 'C', '0', '1', '0', '0', '0', '0', 3};
                // Digits are right-aligned: for "37" the index is 6, so '3' goes to byte 6 and '7'
                // to byte 7, while bytes 4 and 5 stay '0'.
                int index = 8 - number.length();

                for (int i = 0, length = 4; i < length && i < number.length(); i++) {
                    // Adding 48 turns a digit 0 to 9 into its ASCII character; the call is given 0
                    // as its fallback value for a character it cannot parse.
                    bytes[i + index] = (byte) (Utils.toIntOrDefault(number.substring(i, i + 1), 0) + 48);
                }

                AppConfig.bleService.write(bytes);
            } catch (Exception e) {
                Utils.showAlert(Utils.getErrorMessage(e));
            }
        }
    }

    public void setStoreName(String storeName) {
        storeNameView.setText(storeName);
    }

    /**
     * Shows the count formatted with AppConfig.numberFormat and shows moveLayout only above four
     * orders: 5 makes it visible, 4 hides it.
     */
    public void updateOrderCount(int count) {
        currOrderCountView.setText(getString(R.string.curr_order_cnt) + " " + AppConfig.numberFormat.format(count));
        moveLayout.setVisibility(count > 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows a long, centred toast and sets the text of its view's first child to size 60. This
     * relies on the toast having a default ViewGroup view whose first child is a TextView, and it
     * must run on a thread with a looper, such as the UI thread.
     */
    public void showLargeToast(String message) {
        lastToast = Toast.makeText(AppConfig.mainActivity, message, Toast.LENGTH_LONG);
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        lastToast.show();

        ViewGroup group = (ViewGroup) lastToast.getView();
        ((TextView) group.getChildAt(0)).setTextSize(60);
    }

    /**
     * Posts OrderCountTask to the UI thread, so callers need not be on it.
     */
    public void showTodayOrderCount(int count) {
        AppConfig.mainActivity.runOnUiThread(new OrderCountTask(this, count));
    }

    /**
     * Mode 0 selects the ready page and mode 1 the out list page. The tab images, backgrounds and
     * text colours are swapped so the selected tab shows #EE4C2F, then only the matching page is
     * made active.
     */
    public void setPageMode(int mode) {
        Utils.hideKeyboard();

        outReadyImage.setImageResource(mode == 0 ? R.drawable.out_ready_on : R.drawable.out_ready_off);
        outListImage.setImageResource(mode == 1 ? R.drawable.out_list_on : R.drawable.out_list_off);

        outReadyLayout.setBackgroundResource(mode == 0 ? R.drawable.round_white_999999_left : R.drawable.round_999999_left);
        outListLayout.setBackgroundResource(mode == 0 ? R.drawable.round_999999_right : R.drawable.round_white_999999_right);

        outReadyText.setTextColor(mode == 0 ? Color.parseColor("#EE4C2F") : Color.parseColor("#CCCCCC"));
        outListText.setTextColor(mode == 0 ? Color.parseColor("#CCCCCC") : Color.parseColor("#EE4C2F"));

        AppConfig.readyList.setActive(mode == 0, null);
        AppConfig.outList.setActive(mode == 1, null);
    }

    /**
     * True only when all five permissions are granted; onPostCreate uses it to choose between
     * registering and requesting.
     */
    protected boolean hasPermissions() {
        int r1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int r2 = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
        int r3 = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN);
        int r4 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int r5 = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);

        return r1 == PackageManager.PERMISSION_GRANTED
                && r2 == PackageManager.PERMISSION_GRANTED
                && r3 == PackageManager.PERMISSION_GRANTED
                && r4 == PackageManager.PERMISSION_GRANTED
                && r5 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a hint toast if the system says a rationale is due, then requests all five permissions
     * under request code 100, which onRequestPermissionsResult handles.
     */
    protected void requestPermissions() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_ADMIN)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WAKE_LOCK);

        if (showRationale) {
            Toast.makeText(this, R.string.message_allow_permission, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(AppConfig.mainActivity, new String[]{
                Manifest.permission.ACCESS_NETWORK_STATE
                , Manifest.permission.BLUETOOTH
                , Manifest.permission.BLUETOOTH_ADMIN
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.WAKE_LOCK
        }, 100);
    }

    /**
     * Runs the clock task at once and then every 250 ms on a new Timer, then posts
     * BluetoothConnectTask to the UI thread. clockTask is a single TimerTask, and a TimerTask can
     * be scheduled only once, so this must run at most once per activity.
     */
    public void startTimer() {
        new Timer().schedule(clockTask, 0, 250);
        AppConfig.mainActivity.runOnUiThread(new BluetoothConnectTask(this));
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard();

        Toast toast = Toast.makeText(getBaseContext(), R.string.message_goodbye, Toast.LENGTH_SHORT);

        // A first press, or one more than 2000 ms after the recorded one, only shows the toast and
        // records the time. For example, presses at 10000 and 11500 ms exit on the second, since
        // 11500 is not above 12000.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            toast.show();
        } else {
            // Before exiting, the clock is stopped and the store name now shown is saved under
            // STORE_NM, so onCreate can restore it on the next launch.
            clockTask.cancel();
            toast.cancel();

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity).edit();
            editor.putString("STORE_NM", Utils.toText(storeNameView.getText()));
            editor.apply();
            editor.commit();

            finish();
            // After finish, System.exit ends the whole process, including the server thread and
            // the timer thread.
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Published first because later steps in this method reach the activity through
            // AppConfig.mainActivity.
            AppConfig.mainActivity = this;
            AppConfig.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AppConfig.contentFrame = findViewById(R.id.main_frame);
            AppConfig.dbHelper = new OrderDbHelper(this, AppConfig.dbName, null, AppConfig.dbVersion);
            AppConfig.requestError = getString(R.string.message_time_out);

            nowTimeView = findViewById(R.id.now);
            // Shared date and time formats that the other classes read from AppConfig, all in the
            // Korean locale.
            AppConfig.dateTimeFormat = new SimpleDateFormat(AppConfig.mainActivity.getString(R.string.korean_date_format), Locale.KOREA);
            AppConfig.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            AppConfig.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            AppConfig.shortTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
            clockTask = new ClockTimerTask(this);

            storeNameView = findViewById(R.id.store_nm);
            storeNameView.setOnClickListener(new NoOpClickListener(this));

            todayOrderCountView = findViewById(R.id.today_order_cnt);
            todayOrderCountView.setText("0");

            currOrderCountView = findViewById(R.id.curr_order_cnt);
            moveLayout = findViewById(R.id.move_layout);
            moveLayout.setVisibility(View.INVISIBLE);

            outReadyLayout = findViewById(R.id.out_ready);
            outListLayout = findViewById(R.id.out_list);

            outReadyLayout.setBackgroundResource(R.drawable.round_white_999999_left);
            outListLayout.setBackgroundResource(R.drawable.round_999999_right);

            outReadyText = findViewById(R.id.out_ready_text);
            outListText = findViewById(R.id.out_list_text);

            outReadyText.setTextColor(Color.parseColor("#EE4C2F"));
            outListText.setTextColor(Color.parseColor("#CCCCCC"));

            outReadyImage = findViewById(R.id.out_ready_image);
            outListImage = findViewById(R.id.out_list_image);

            outReadyLayout.setOnClickListener(new ModeZeroClickListener(this));
            outListLayout.setOnClickListener(new ModeOneClickListener(this));

            findViewById(R.id.keyboard).setOnClickListener(new KeypadClickListener(this));
            findViewById(R.id.setup).setOnClickListener(new SetupClickListener(this));
            findViewById(R.id.go_next).setOnClickListener(new NextPageClickListener(this));

            findViewById(R.id.go_back).setOnClickListener(new PreviousPageClickListener(this));

            // These AppConfig collections are built anew on each onCreate and then filled from
            // saved preferences and new pages.
            AppConfig.ipList = new ArrayList<>();
            AppConfig.numberFormat = NumberFormat.getInstance();
            AppConfig.views = new ArrayList<>();

            // The ready page is index 0 and the out list is index 1 in AppConfig.views, matching
            // the two modes of setPageMode.
            AppConfig.readyList = new ReadyListPage(Utils.inflateView(R.layout.layout_ready));
            AppConfig.views.add(AppConfig.readyList);

            AppConfig.outList = new OrderListPage(Utils.inflateView(R.layout.layout_out_list));
            AppConfig.views.add(AppConfig.outList);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity);
            String storeNm = Utils.toText(preferences.getString("STORE_NM", ""));
            storeNameView.setText(storeNm);
            // Any saved value other than BT, including no value, selects WIFI.
            AppConfig.commType = !Utils.equalsIgnoreCase(preferences.getString("COMM_TYPE", ""), "BT") ? "WIFI" : "BT";
            AppConfig.bleAddress = preferences.getString("BLE_ADDR", "").trim();
            AppConfig.bleName = preferences.getString("BLE_NAME", "").trim();

            // Up to five hosts are saved as IP1 to IP5; blank entries are skipped, so ipList holds
            // only the filled ones, in key order.
            for (int i = 1; i <= 5; i++) {
                String host = Utils.toText(preferences.getString("IP" + i, ""));

                if (!Utils.isEmpty(host))
                    AppConfig.ipList.add(host);
            }

            // Today's order count comes from the database; on failure its message is shown instead
            // of a count.
            ApiResult result = AppConfig.dbHelper.countTodayOrders();
            if (result.failed)
                Utils.showAlert(result.message);
            else
                AppConfig.mainActivity.showTodayOrderCount(result.count);

            // The wake lock is only created here; onResume acquires it, which keeps the screen on
            // and bright.
            PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "hard_WakeAlways");

            // Starts the order server; its ClientHandler threads deliver incoming orders to
            // readyList.
            new ServerThread().startServer();

            setPageMode(0);

            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

            // Only changes on Wi-Fi transport reach networkCallback.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            NetworkRequest networkRequest = builder.build();
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

        } catch (Exception e) {
            // Any setup failure is reported by an ErrorDialog posted to the main looper, so it
            // shows after this callback returns.
            new Handler(Looper.getMainLooper()).post(new ErrorDialog(this, e));
        }
    }

    /**
     * Stops the clock task and unregisters the Wi-Fi callback registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("Acme_BleOrderService", "--- ON DESTROY ---");
        clockTask.cancel();
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Runs after onCreate has built the views and filled AppConfig, so registerDevice can use
     * them; without all permissions it asks first, and registration waits for the result.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (hasPermissions())
            registerDevice();
        else
            requestPermissions();
    }

    /**
     * Request code 100 is the one requestPermissions uses: registration starts only when all five
     * results are granted, otherwise SecurityErrorDialog is posted. Code 1 only reports the first
     * result in a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Toast.makeText(AppConfig.mainActivity, "권한을 승인 완료", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(AppConfig.mainActivity, "권한 거부", Toast.LENGTH_LONG).show();
        } else if (requestCode == 100) {
            boolean granted = grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED;

            if (granted)
                registerDevice();
            else
                new Handler(Looper.getMainLooper()).post(new SecurityErrorDialog(this));
        }
    }

    /**
     * Acquires the wake lock created in onCreate each time the activity comes to the foreground.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        Log.e("Acme_BleOrderService", "+ ON RESUME +");
        wakeLock.acquire();
    }
}
