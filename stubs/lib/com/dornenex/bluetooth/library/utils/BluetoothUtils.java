/* Part of the BLE client stand-in (see BluetoothClient): the adapter switch is ScaleSimulator.bluetoothEnabled. */
package com.dornenex.bluetooth.library.utils;

import com.dornenex.bluetooth.library.ScaleSimulator;

public class BluetoothUtils {
    public static boolean isBluetoothEnabled() {
        return ScaleSimulator.bluetoothEnabled;
    }

    public static boolean openBluetooth() {
        ScaleSimulator.bluetoothEnabled = true;
        return true;
    }
}
