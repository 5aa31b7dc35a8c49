/*
 * Declares the callbacks through which a controller learns, for each role, the service and
 * characteristic to use. Device info is the one role given a whole list of characteristics instead
 * of a single UUID.
 */
package com.norveto.ppscale.device;

import com.dornenex.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

/**
 * 连接后按 GATT 服务分派（GattProfileDispatcher.dispatchToFilter）：通知、写入、电量、设备信息与升级特征值。
 * Java 写成，是因为实现方的 UUID 参数有的可空、有的不可空。
 */
public interface BleGattProfileFliterInterface {
    void targetNotify(UUID service, UUID character);

    void targetWrite(UUID service, UUID character);

    void batteryRead(UUID service, UUID character);

    void targetDeviceInfo(UUID service, List<BleGattCharacter> characters);

    void targetResponseOTA1(UUID service, UUID character);

    void targetResponseOTA2(UUID service, UUID character);
}
