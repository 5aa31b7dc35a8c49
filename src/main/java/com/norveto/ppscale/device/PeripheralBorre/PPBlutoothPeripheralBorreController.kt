/*
 * Connects Borre scales through the shared BorreDelegate singleton: construction binds the kit's
 * Bluetooth client, startConnect hands the state listener to helper and delegate before the base
 * connect, and a successful response binds the device and dispatches the GATT profile to the
 * delegate.
 */
package com.norveto.ppscale.device.PeripheralBorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.borre.BorreDelegate
import com.norveto.ppscale.business.borre.BorreDeviceManager
import com.norveto.ppscale.business.borre.ProtocalBorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralBorreController : PPBlutoothPeripheralBaseController() {
    init {
        BorreDelegate.instanceBorre.bindBleClient(PPBluetoothKit.bluetoothClient)
    }

    override fun disConnect() {
        // Zeroes lastConnectTime before closing GATT.
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        BorreDelegate.instanceBorre.closeGatt()
    }

    /**
     * Open so subclasses can supply another manager; here it returns the shared instance.
     */
    open fun getTorreDeviceManager(): BorreDeviceManager {
        return BorreDeviceManager.instance
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile) {
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d("$tag connect device onResponse code:$code deviceMac${deviceModel?.deviceMac}")
            val torreDelegate = BorreDelegate.instanceBorre
            // Binding precedes dispatch, so the delegate already holds the device model when the
            // profile reaches it.
            torreDelegate.bindDevice(deviceModel)
            GattProfileDispatcher.dispatchToTorre(bleGattProfile, torreDelegate)
        } else {
            Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
            // Any code other than REQUEST_SUCCESS is reported as a connect failure.
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // Listeners are set before super.startConnect so they are in place when connection events
        // arrive.
        ProtocalBorreDeviceHelper.instance.bleStateInterface = bleStateInterface
        BorreDelegate.instanceBorre.setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }
}
