/*
 * Callbacks that report GATT discovery results: discovery failure, the device info service and its
 * characteristics, F1 to F3 targets with property flags, and the battery characteristic.
 */
package com.norveto.ppscale.business.torre

import com.dornenex.bluetooth.library.model.BleGattCharacter
import java.util.UUID

interface TorreCharacterFliterInterface {
    fun discoverServiceFail()
    fun targetDeviceInfo(service: UUID?, characters: MutableList<BleGattCharacter>?)
    fun targetF1(service: UUID?, character: UUID?, property: Int)
    fun targetF2(service: UUID?, character: UUID?, property: Int)
    fun targetF3(service: UUID?, character: UUID?, property: Int)
    fun batteryRead(service: UUID?, character: UUID?)
}
