/* Part of the BLE client stand-in (see BluetoothClient): one advertisement data structure. */
package com.dornenex.bluetooth.library.beacon;

public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;
}
