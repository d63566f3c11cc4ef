/*
 * Holds a Bluetooth device's name and address as text; toString joins them with one space for the
 * device list rows.
 */
package com.ralvibex.kitchenordercall.ui;

import com.ralvibex.kitchenordercall.b.Utils;

public class BluetoothDeviceInfo
{
    public BluetoothDeviceInfo(String n, String a)
    {
        name = Utils.toText(n);
        address = Utils.toText(a);
    }

    @Override
    public String toString()
    {
        return name + " " + address;
    }

    public String name;
    public String address;
}
