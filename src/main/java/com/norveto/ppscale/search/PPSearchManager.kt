/*
 * Starts and stops the scale search through one BleSearchDelegate held by a lazily created,
 * process-wide instance. When the Bluetooth switch is off, the search interface gets nothing and
 * the search is never started.
 */
package com.norveto.ppscale.search

import com.dornenex.bluetooth.library.utils.BluetoothUtils
import com.dornenex.ppbluetoothkit.protocol.BleSearchDelegate
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleSwitchState

/**
 * 搜索已配置的秤。蓝牙关闭时只回调 PPBleSwitchStateOff，不搜索。
 */
class PPSearchManager private constructor() {

    private val delegate = BleSearchDelegate()

    fun startSearchDeviceList(
        searchTime: Int,
        searchDeviceInfoInterface: PPSearchDeviceInfoInterface,
        bleStateInterface: PPBleStateInterface
    ) {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            bleStateInterface.monitorBluetoothSwitchState(PPBleSwitchState.PPBleSwitchStateOff)
            return
        }
        delegate.startSearch(searchTime.toLong(), searchDeviceInfoInterface, bleStateInterface)
    }

    fun stopSearch() {
        delegate.stopSearch()
    }

    companion object {
        @Volatile
        private var instance: PPSearchManager? = null

        @JvmStatic
        fun getInstance(): PPSearchManager? =
            instance ?: synchronized(PPSearchManager::class.java) {
                // The @Volatile field makes an instance published by one thread visible to others,
                // and the second null check inside synchronized keeps two racing first callers
                // from each building one.
                instance ?: PPSearchManager().also { instance = it }
            }
    }
}
