/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);
    void onResponse(int code);
}
