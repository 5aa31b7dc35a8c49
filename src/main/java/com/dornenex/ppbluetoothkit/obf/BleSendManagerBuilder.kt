/*
 * Collects a device, a service UUID, a characteristic UUID and a client, then build() pushes all
 * four onto the single instance returned by BleSendManager.getInstance. Because that manager is
 * shared, building for a second scale overwrites the first scale's settings. Any value left unset
 * is written as null.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import java.util.UUID

/**
 * 把共享的 BleSendManager 指向一台秤的服务与特征值；build 返回配置好的单例。
 */
class BleSendManagerBuilder {
    private var deviceModel: PPDeviceModel? = null
    private var serviceUuid: UUID? = null
    private var characteristicUuid: UUID? = null
    private var client: BluetoothClient? = null

    fun deviceModel(deviceModel: PPDeviceModel?) = apply { this.deviceModel = deviceModel }

    fun serviceUuid(uuid: UUID?) = apply { serviceUuid = uuid }

    fun characteristicUuid(uuid: UUID?) = apply { characteristicUuid = uuid }

    fun client(client: BluetoothClient?) = apply { this.client = client }

    fun build(): BleSendManager {
        val manager = BleSendManager.getInstance()
        manager.setDeviceModel(deviceModel)
        manager.setServiceUuid(serviceUuid)
        manager.setCharacteristicUuid(characteristicUuid)
        manager.setBluetoothClient(client)
        return manager
    }
}
