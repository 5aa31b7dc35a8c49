/*
 * Connects a Torre-protocol peripheral by plugging the TorreDelegate and ProtocalTorreDeviceHelper
 * singletons into the base controller's connection flow. Both singletons are reached through
 * nullable getters, and each call on them uses a safe call, so it is skipped when a getter returns
 * null. startConnect sets the state interface on both before calling the base startConnect.
 * onConnectResponse binds the device and dispatches the GATT profile on success, or reports
 * PPBleWorkStateConnectFailed otherwise.
 */
package com.norveto.ppscale.device.PeripheralTorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralTorreController: PPBlutoothPeripheralBaseController() {

    /**
     * Binds the kit client to the delegate on every construction; if getInstanceMethod() returns
     * null, nothing is bound.
     */
    init {
        TorreDelegate.getInstanceMethod()?.bindBleClient(PPBluetoothKit.getBluetoothClient())
    }

    /**
     * Asserts that getInstance() is non-null with !!, so a null result throws NullPointerException
     * here rather than returning null.
     */
    open fun getTorreDeviceManager(): TorreDeviceManager {
        return TorreDeviceManager.getInstance()!!
    }

    override fun disConnect() {
        // Zeroes lastConnectTime; the GATT close is skipped when the delegate getter returns null.
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        TorreDelegate.getInstanceMethod()?.closeGatt()
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        // 0 means the connection succeeded
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d("$tag connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
            TorreDelegate.getInstanceMethod()?.bindDevice(deviceModel)
            // If getInstanceMethod() returns null, bindDevice is skipped, but dispatchToTorre is still
            // called, with a null delegate.
            GattProfileDispatcher.dispatchToTorre(profile, TorreDelegate.getInstanceMethod())
        } else {
            // Any code other than REQUEST_SUCCESS is reported as a connect failure; if no state
            // interface is set, it is only logged.
            Logger.e("$tag connect device onResponse code:$code deviceMac:" + deviceModel?.deviceMac)
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }

    /**
     * 连接时调用
     */
    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // 拿到Delegate与外部业务数据交互的接口
        ProtocalTorreDeviceHelper.getInstance()?.setBleStateInterface(bleStateInterface)
        // 拿到Delegate与外部业务方法交互的接口
        TorreDelegate.getInstanceMethod()?.setBleStateInterfaceMethod(bleStateInterface)
        // The helper and delegate receive the interface before the base connect runs.
        super.startConnect(deviceModel, bleStateInterface)
    }

}
