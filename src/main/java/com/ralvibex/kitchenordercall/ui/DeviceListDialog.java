/*
 * Shows a non-cancelable dialog listing Bluetooth devices to pick from: paired devices first, then
 * unpaired ones found by a discovery scan started at the end of the constructor. The broadcast
 * receiver registered here appends found devices to the shared list and refreshes the adapter. The
 * close listener stops the scan and unregisters the receiver, and tapping a row leads to a connect
 * prompt whose task dismisses this dialog. The list, adapter, dialog and receiver are package
 * fields so those helper classes can reach them.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.ArrayList;
import java.util.Set;

public class DeviceListDialog
{
    public DeviceListDialog(boolean exit)
    {
        exitOnClose = exit;

        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // The receiver field initializer runs before the constructor body, so it is already built
        // here.
        AppConfig.mainActivity.registerReceiver(receiver, filter);

        view = Utils.inflateView(R.layout.dialog_ble_dev);

        view.findViewById(R.id.close).setOnClickListener(new CloseDialogListener(this));

        ListView list = view.findViewById(R.id.list);

        devices = new ArrayList<>();

        adapter = new DeviceAdapter();

        list.setAdapter(adapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppConfig.mainActivity, R.style.trans_dialog);

        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.show();

        // Cancels any scan in progress before listing, so the scan started below is a fresh one.
        if (AppConfig.bluetoothAdapter.isDiscovering())
            AppConfig.bluetoothAdapter.cancelDiscovery();

        // 기존 페어링 되어 있는 목록 표시
        Set<BluetoothDevice> pairedDevs = AppConfig.bluetoothAdapter.getBondedDevices();

        for (BluetoothDevice d: pairedDevs) {
            devices.add(new BluetoothDeviceInfo(d.getName(), d.getAddress()));
        }

        adapter.notifyDataSetChanged();

        // Started only after the paired devices are listed, so found devices are appended after
        // them.
        AppConfig.bluetoothAdapter.startDiscovery();
    }

    class DeviceAdapter extends BaseAdapter
    {
        private DeviceAdapter()
        {
        }

        // 이 어댑터를 가진 대화상자
        final DeviceListDialog listDialog = DeviceListDialog.this;

        public int getCount()
        {
            return devices.size();
        }

        public Object getItem(int i)
        {
            return devices.get(i);
        }

        public long getItemId(int i)
        {
            return i;
        }

        public View getView(int i, View v, ViewGroup vg)
        {
            // Recycled rows are reused; the tag, click listener and text are reset each time so a
            // row always points at its current device.
            if (v == null || i < 0)
                v = Utils.inflateView(R.layout.item_dev);

            v.setTag(devices.get(i));
            v.setOnClickListener(new DeviceClickListener(this));

            TextView tv = v.findViewById(R.id.addr);

            tv.setText(devices.get(i).toString());

            return v;
        }
    }

    AlertDialog dialog;

    private View view;

    ArrayList<BluetoothDeviceInfo> devices;

    DeviceAdapter adapter;

    BroadcastReceiver receiver = new BluetoothFoundReceiver(this);

    boolean exitOnClose;
}
