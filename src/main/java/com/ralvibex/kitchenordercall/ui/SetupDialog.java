/*
 * Builds the settings dialog: five text fields filled from preferences IP1 to IP5, a Wi-Fi or
 * Bluetooth mode read from COMM_TYPE, and buttons for cancel, save and Bluetooth setup. Listeners
 * receive this object and work on its package fields. Showing the dialog is posted to the main
 * thread's queue rather than done inline.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

public class SetupDialog
{
    public SetupDialog()
	{
        view = Utils.inflateView(R.layout.dialog_setup);
        wifiIcon = view.findViewById(R.id.wifi_type);
        btIcon = view.findViewById(R.id.bt_type);

        view.findViewById(R.id.cancel).setOnClickListener(new SettingsCloseClickListener(this));
        view.findViewById(R.id.yes).setOnClickListener(new SettingsSaveClickListener(this));

        ip1 = view.findViewById(R.id.ip1);
        ip2 = view.findViewById(R.id.ip2);
        ip3 = view.findViewById(R.id.ip3);
        ip4 = view.findViewById(R.id.ip4);
        ip5 = view.findViewById(R.id.ip5);

        // 키패드 기능 추가
        ip1.setInputType(InputType.TYPE_NULL);
        // The first field's input type is null so no keyboard opens for it; tapping it opens the
        // keypad instead.
        ip1.setOnClickListener(new ShowKeypadClickListener(this));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppConfig.mainActivity);

        String v;

        v = pref.getString("IP1", "");
        ip1.setText(v);

        v = pref.getString("IP2", "");
        ip2.setText(v);

        v = pref.getString("IP3", "");
        ip3.setText(v);

        v = pref.getString("IP4", "");
        ip4.setText(v);

        v = pref.getString("IP5", "");
        ip5.setText(v);

        v = pref.getString("COMM_TYPE", "");

        // Any saved value other than BT, compared ignoring case and including the empty default,
        // selects Wi-Fi mode.
        wifiMode = !Utils.equalsIgnoreCase(v, "BT");

        // Exactly one of the two icons shows its on image.
        wifiIcon.setImageResource(wifiMode ? R.drawable.wifi_on: R.drawable.wifi_off);
        btIcon.setImageResource(wifiMode ? R.drawable.bt_off: R.drawable.bt_on);

        // 와이파이 체크
        wifiIcon.setOnClickListener(new WifiSelectClickListener(this));
        // 블루투스 체크
        btIcon.setOnClickListener(new BtSelectClickListener(this));

        // One filter instance is shared by all five fields.
        InputFilter[] filter  = { new IpAddressInputFilter(this) };

        ip1.setFilters(filter);
        ip2.setFilters(filter);
        ip3.setFilters(filter);
        ip4.setFilters(filter);
        ip5.setFilters(filter);

        // 블루투스 등록 버튼 클릭
        view.findViewById(R.id.ble_setup).setOnClickListener(new BtCheckClickListener(this));

        new Handler(Looper.getMainLooper()).post(new ShowSettingsTask(this));
    }

    AlertDialog dialog;

    /**
     * Always overwritten from preferences in the constructor.
     */
    boolean wifiMode = false;

    View view;

    ImageView wifiIcon;
    ImageView btIcon;

    EditText ip1;
    EditText ip2;
    EditText ip3;
    EditText ip4;
    EditText ip5;
}
