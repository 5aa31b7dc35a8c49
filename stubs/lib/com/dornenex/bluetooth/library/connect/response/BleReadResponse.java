/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
