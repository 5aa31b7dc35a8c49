/* Part of the BLE client stand-in (see BluetoothClient): search callbacks. */
package com.dornenex.bluetooth.library.search;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
