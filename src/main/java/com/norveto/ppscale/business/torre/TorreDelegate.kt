package com.norveto.ppscale.business.torre

import com.dornenex.bluetooth.library.model.BleGattCharacter
import java.util.UUID

/**
 * Torre 协议的 GATT 代理：记录服务发现后匹配到的 F1/F2/F3 与电量特征，供各协议子类收发数据。
 */
open class TorreDelegate : TorreCharacterFliterInterface {
    var serviceUUID: UUID? = null
    var characterF1: UUID? = null
    var characterF2: UUID? = null
    var characterF3: UUID? = null
    var batteryService: UUID? = null
    var batteryCharacter: UUID? = null

    override fun discoverServiceFail() {}

    override fun targetDeviceInfo(service: UUID?, characters: MutableList<BleGattCharacter>?) {}

    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        serviceUUID = service
        characterF1 = character
    }

    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        serviceUUID = service
        characterF2 = character
    }

    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        serviceUUID = service
        characterF3 = character
    }

    override fun batteryRead(service: UUID?, character: UUID?) {
        batteryService = service
        batteryCharacter = character
    }
}
