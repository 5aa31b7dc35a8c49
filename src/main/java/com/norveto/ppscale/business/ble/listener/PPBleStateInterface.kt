/*
 * Bluetooth state callbacks. The two state methods have no default body and must be implemented,
 * while the MTU callback is optional.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState

/** 蓝牙工作状态与开关状态回调 */
interface PPBleStateInterface {
    fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?)

    fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?)

    fun monitorMtuChange(deviceModel: PPDeviceModel?) {}
}
