/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int code, Integer mtu);
}
