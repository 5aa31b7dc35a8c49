/*
 * Stand-in for the SDK's renamed BLE client library (not served anywhere). It plays a scale:
 * searching reports the devices that a run or test put on ScaleSimulator, with their advertisement
 * bytes; connect, notify, read and write go to the simulated device. No radio is used.
 */
package com.dornenex.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.bluetooth.library.connect.response.BleConnectResponse;
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse;
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.connect.response.BleReadResponse;
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse;
import com.dornenex.bluetooth.library.search.SearchResponse;

import java.util.UUID;

public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResponse searchResponse;

    public BluetoothClient(Context context) {
    }

    /** Reports every simulated device now and each one advertised later, until durationMs or stopSearch. */
    public void search(long durationMs, SearchResponse response) {
        stopSearch();
        searchResponse = response;
        ScaleSimulator.client = this;
        handler.post(() -> {
            if (searchResponse != response) return;
            response.onSearchStarted();
            for (ScaleSimulator.Device device : ScaleSimulator.devices()) {
                response.onDeviceFounded(device.toResult());
            }
        });
        handler.postDelayed(() -> {
            if (searchResponse == response) {
                searchResponse = null;
                response.onSearchStopped();
            }
        }, durationMs);
    }

    public void stopSearch() {
        SearchResponse response = searchResponse;
        searchResponse = null;
        if (response != null) response.onSearchCanceled();
    }

    void onAdvertised(ScaleSimulator.Device device) {
        handler.post(() -> {
            if (searchResponse != null) searchResponse.onDeviceFounded(device.toResult());
        });
    }

    public void connect(String mac, BleConnectResponse response) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        handler.post(() -> {
            if (device == null) {
                response.onResponse(REQUEST_FAILED, null);
            } else {
                device.connected = true;
                response.onResponse(REQUEST_SUCCESS, device.profile());
            }
        });
    }

    public void disconnect(String mac) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        if (device != null) {
            device.connected = false;
            device.notifyResponses.clear();
        }
    }

    public boolean isConnected(String mac) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        return device != null && device.connected;
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        boolean ok = device != null && device.connected;
        if (ok) device.notifyResponses.put(character, response);
        handler.post(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED));
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        // Reads check only that the device exists and has a stored value, not that it is
        // connected, so a disconnected simulated scale still answers; a real GATT read needs a
        // live connection.
        byte[] value = device == null ? null : device.readValues.get(character);
        handler.post(() -> response.onResponse(value == null ? REQUEST_FAILED : REQUEST_SUCCESS, value));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        boolean ok = device != null && device.connected;
        if (ok) device.written.add(value);
        handler.post(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED));
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, response);
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        ScaleSimulator.Device device = ScaleSimulator.find(mac);
        // Any known MAC succeeds, connected or not, and the reply is just the MTU that was asked
        // for, while a real BLE link reports the MTU both sides agreed on, which can be smaller.
        handler.post(() -> response.onResponse(device == null ? REQUEST_FAILED : REQUEST_SUCCESS, mtu));
    }

    public void refreshCache(String mac) {
    }

    public void clearRequest(String mac, int type) {
    }

    /** The phone's own advertisement (used to send user data to broadcast scales); kept for the test to read. */
    public void startAdvertising(Object settings, Object callback, String name, boolean containName, byte[] data,
                                 int manufacturerId, int timeout, Object listener) {
        ScaleSimulator.phoneAdvertisement = data;
    }

    public void stopAdvertising(Object callback) {
        ScaleSimulator.phoneAdvertisement = null;
    }
}
