/*
 * Drives a connected scale whose GATT work is delegated to the KorreDelegate singleton.
 * Construction binds the shared Bluetooth client to the delegate. startConnect hands the state
 * monitor to both the delegate and ProtocalKorreDeviceHelper before the base class connects. A
 * successful connection binds the device model, then dispatches the GATT profile to the delegate,
 * while a failure is reported as PPBleWorkStateConnectFailed. Data listeners are registered on the
 * helper.
 */
package com.norveto.ppscale.device.PeripheralKorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.korre.KorreDelegate
import com.norveto.ppscale.business.korre.KorreDeviceManager
import com.norveto.ppscale.business.korre.ProtocalKorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralKorreController : PPBlutoothPeripheralBaseController() {

    init {
        KorreDelegate.getInstanceKorre().bindBleClient(PPBluetoothKit.bluetoothClient);
    }

    /**
     * Resets lastConnectTime to 0 and closes the GATT through the delegate, without calling the
     * base implementation.
     */
    override fun disConnect() {
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        KorreDelegate.getInstanceKorre().closeGatt();
    }


    /**
     * Returns KorreDeviceManager.instance as it stands, which may be null.
     */
    public fun getTorreDeviceManager(): KorreDeviceManager? {
        return KorreDeviceManager.instance
    }


    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d("$tag connect device onResponse code:${code} deviceMac${deviceModel?.deviceMac}")

            val instanceKorre = KorreDelegate.getInstanceKorre()
            // The device is bound to the delegate before the profile is dispatched to that same
            // instance.
            instanceKorre.bindDevice(deviceModel)
            GattProfileDispatcher.dispatchToTorre(profile, instanceKorre);

        } else {
            Logger.e("$tag connect device onResponse code:${code} deviceMac:${deviceModel?.deviceMac}")
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {

        ProtocalKorreDeviceHelper.getInstance().registDataChangeListener(dataChangeListener);

    }

    override fun startConnect(deviceModel: PPDeviceModel, monitor: PPBleStateInterface?) {
        // Both singletons receive the monitor before super.startConnect begins the connection.
        ProtocalKorreDeviceHelper.getInstance().setBleStateInterface(monitor)
        KorreDelegate.getInstanceKorre().setBleStateInterfaceMethod(monitor)
        super.startConnect(deviceModel, monitor)
    }
}
