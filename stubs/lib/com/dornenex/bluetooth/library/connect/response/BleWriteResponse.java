/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
