/*
 * Part of the BLE client stand-in: the simulated scales. A run or test advertises a scale (name, MAC and the
 * manufacturer-specific advertisement bytes the scale would send), updates its advertisement as the weight
 * changes, and pushes notification bytes on a connected scale. BluetoothClient reports all of it.
 */
package com.dornenex.bluetooth.library;

import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ScaleSimulator {
    static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    static BluetoothClient client;
    public static boolean bluetoothEnabled = true;
    public static byte[] phoneAdvertisement;

    private ScaleSimulator() {
    }

    /** Puts a scale on the air, or replaces its advertisement; a running search reports it. */
    public static synchronized void advertise(String name, String mac, byte[] manufacturerData) {
        Device device = DEVICES.get(mac);
        if (device == null) {
            device = new Device(name, mac);
            DEVICES.put(mac, device);
        }
        device.manufacturerData = manufacturerData;
        if (client != null) client.onAdvertised(device);
    }

    /** Gives a connected scale a GATT service and a value that reads of the characteristic return. */
    public static synchronized void addCharacteristic(String mac, UUID service, UUID character, int property, byte[] readValue) {
        Device device = DEVICES.get(mac);
        device.services.computeIfAbsent(service, k -> new LinkedHashMap<>()).put(character, property);
        if (readValue != null) device.readValues.put(character, readValue);
    }

    /** The scale sends a notification on a characteristic the SDK subscribed to; false when none did. */
    public static boolean notify(String mac, UUID service, UUID character, byte[] value) {
        Device device = find(mac);
        BleNotifyResponse response = device == null ? null : device.notifyResponses.get(character);
        if (response == null) return false;
        response.onNotify(service, character, value);
        return true;
    }

    /** Bytes the SDK wrote to the scale, oldest first. */
    public static List<byte[]> written(String mac) {
        Device device = find(mac);
        return device == null ? new ArrayList<>() : device.written;
    }

    public static synchronized void reset() {
        DEVICES.clear();
        client = null;
        bluetoothEnabled = true;
        phoneAdvertisement = null;
    }

    static synchronized Device find(String mac) {
        return mac == null ? null : DEVICES.get(mac);
    }

    static synchronized List<Device> devices() {
        return new ArrayList<>(DEVICES.values());
    }

    static final class Device {
        final String name;
        final String mac;
        byte[] manufacturerData = new byte[0];
        boolean connected;
        final Map<UUID, Map<UUID, Integer>> services = new LinkedHashMap<>();
        final Map<UUID, byte[]> readValues = new LinkedHashMap<>();
        final Map<UUID, BleNotifyResponse> notifyResponses = new LinkedHashMap<>();
        final List<byte[]> written = new ArrayList<>();

        Device(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        /** Scan record: a complete-local-name structure, then the manufacturer-specific structure. */
        SearchResult toResult() {
            byte[] nameBytes = name == null ? new byte[0] : name.getBytes();
            byte[] record = new byte[2 + nameBytes.length + 2 + manufacturerData.length];
            int i = 0;
            record[i++] = (byte) (nameBytes.length + 1);
            record[i++] = 0x09;
            System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
            i += nameBytes.length;
            record[i++] = (byte) (manufacturerData.length + 1);
            record[i++] = (byte) 0xFF;
            System.arraycopy(manufacturerData, 0, record, i, manufacturerData.length);
            return new SearchResult(name, mac, -60, record);
        }

        BleGattProfile profile() {
            return new BleGattProfile(services);
        }
    }
}
