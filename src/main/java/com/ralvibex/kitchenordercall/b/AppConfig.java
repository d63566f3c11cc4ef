/*
 * Static fields shared across the app. Apart from the constants at the top, the UI, database,
 * format and Bluetooth references start null and must be assigned before code such as
 * AppException, Utils or OrderViewItem reads them.
 */
package com.ralvibex.kitchenordercall.b;

import android.bluetooth.BluetoothAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvibex.kitchenordercall.MainActivity;
import com.ralvibex.kitchenordercall.OrderDbHelper;
import com.ralvibex.kitchenordercall.a.BleOrderService;
import com.ralvibex.kitchenordercall.ui.OrderListPage;
import com.ralvibex.kitchenordercall.ui.ReadyListPage;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The app's shared state and settings. lastPrinterName holds the serial, commType the call mode
 * ("WIFI" or "BT").
 */
public class AppConfig {
    // TCP port the POS sends its orders to
    public static int serverPort = 3400;
    public static String dbName = "kitchen_order.db";
    // Tables are named for this version (see OrderDbHelper)
    public static int dbVersion = 3;
    // Sent with the serial and the MAC address to the licence server
    public static String kdsTabName = "KITCHEN";
    // The licence server: this machine's stand-in (stubs/LicenceServer.java)
    public static String certServerHost = "127.0.0.1";
    /**
     * Not final: MainActivityTest points it at a free local port and restores it afterwards.
     */
    public static int certServerPort = 3480;

    public static MainActivity mainActivity;
    public static LayoutInflater layoutInflater;
    public static ViewGroup contentFrame;
    public static OrderDbHelper dbHelper;
    /**
     * The message CertRequestTask reports for any network or parse failure, used in place of the
     * exception text.
     */
    public static String requestError;

    public static SimpleDateFormat dateTimeFormat;
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat timeFormat;
    public static SimpleDateFormat shortTimeFormat;
    public static NumberFormat numberFormat;

    // Call display IPs
    public static ArrayList<String> ipList;
    /**
     * Main screen pages, each an OrderViewItem whose root view is swapped in and out of
     * contentFrame.
     */
    public static ArrayList<OrderViewItem> views;
    /**
     * The ready-card page that the go_next and go_back buttons page through.
     */
    public static ReadyListPage readyList;
    public static OrderListPage outList;

    public static String commType;
    public static String bleAddress;
    public static String bleName;
    public static String lastPrinterName;

    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Tests wait for getState() on this service to reach 3, connected.
     */
    public static BleOrderService bleService;
}
