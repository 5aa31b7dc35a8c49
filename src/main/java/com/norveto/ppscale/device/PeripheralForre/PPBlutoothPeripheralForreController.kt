/*
 * Routes a Forre device's connection lifecycle through ForreDelegate. The constructor binds the
 * kit's Bluetooth client to the delegate. startConnect registers the state listener before the
 * base connect runs. The connect response then either binds the device and dispatches its GATT
 * profile, or reports a failed connection.
 */
package com.norveto.ppscale.device.PeripheralForre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.forre.ForreDelegate
import com.norveto.ppscale.business.forre.ForreDeviceManager
import com.norveto.ppscale.business.forre.ProtocalForreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralForreController : PPBlutoothPeripheralBaseController() {
    init {
        // Runs for every controller created, so the delegate holds the client before any connect
        // call.
        ForreDelegate.getInstanceForre().bindBleClient(PPBluetoothKit.bluetoothClient)
    }

    /**
     * Read on each access rather than cached; open so a subclass can return another manager.
     */
    open val torreDeviceManager: ForreDeviceManager
        get() = ForreDeviceManager.instance

    override fun disConnect() {
        // Clears the last connect time, then closes GATT through the delegate instead of the base
        // controller.
        lastConnectTime = 0
        Logger.d(tag + " disConnect")
        ForreDelegate.getInstanceForre().closeGatt()
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d(tag + " connect device onResponse code:" + code + " deviceMac" + deviceModel?.deviceMac)
            // Binding comes before the dispatch so the delegate already holds deviceModel when it
            // receives the profile.
            ForreDelegate.getInstanceForre().bindDevice(deviceModel)
            GattProfileDispatcher.dispatchToTorre(bleGattProfile, ForreDelegate.getInstanceForre())
        } else {
            Logger.e(tag + " connect device onResponse code:" + code + " deviceMac:" + deviceModel?.deviceMac)
            // Any code other than REQUEST_SUCCESS is reported as ConnectFailed; nothing is
            // reported when no listener is set.
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }

    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // Both listeners are set before the base connect starts, so callbacks raised while
        // connecting can reach them.
        ProtocalForreDeviceHelper.getInstance()
            .setBleStateInterface(bleStateInterface)
        ForreDelegate.getInstanceForre().setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }
}
