/*
 * Callbacks reporting which discovered services and characteristics fill each role: DFU service,
 * notify, write and log-read targets, battery read and device info.
 */
package com.norveto.ppscale.business.v4

import com.dornenex.bluetooth.library.model.BleGattCharacter
import java.util.UUID

interface V4CharacterFliterInterface {
    fun dfuServer(service: UUID?, characters: MutableList<BleGattCharacter>?)
    fun targetNotify(service: UUID?, character: UUID?)
    fun targetWrite(service: UUID?, character: UUID?)
    fun targetReadLog(service: UUID?, character: UUID?)
    fun batteryRead(service: UUID?, character: UUID?)
    fun readDeviceInfo(service: UUID?, characters: List<BleGattCharacter>?)


}
