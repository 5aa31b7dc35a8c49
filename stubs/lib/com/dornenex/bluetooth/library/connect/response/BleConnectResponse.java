/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.connect.response;

import com.dornenex.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
