/* Part of the BLE client stand-in (see BluetoothClient): one scan result with its raw scan record. */
package com.dornenex.bluetooth.library.search;

public class SearchResult {
    private final String name;
    private final String address;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
