/* Part of the BLE client stand-in (see BluetoothClient). */
package com.dornenex.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacter> characters = new ArrayList<>();

    public BleGattService(UUID uuid, Map<UUID, Integer> characters) {
        this.uuid = uuid;
        for (Map.Entry<UUID, Integer> entry : characters.entrySet()) {
            this.characters.add(new BleGattCharacter(entry.getKey(), entry.getValue()));
        }
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
