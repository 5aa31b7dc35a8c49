/* Part of the BLE client stand-in (see BluetoothClient): the services a connected scale offers. */
package com.dornenex.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(Map<UUID, Map<UUID, Integer>> services) {
        for (Map.Entry<UUID, Map<UUID, Integer>> entry : services.entrySet()) {
            this.services.add(new BleGattService(entry.getKey(), entry.getValue()));
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
