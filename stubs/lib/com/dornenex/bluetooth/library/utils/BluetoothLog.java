/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.utils;

public class BluetoothLog {
    public static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
