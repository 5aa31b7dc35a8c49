/*
 * Connects a scale through the base controller and hands the session to the shared DorreDelegate
 * singleton. The constructor binds the kit's Bluetooth client into the delegate. startConnect
 * gives the state listener to the protocol helper and the delegate before calling the base
 * startConnect. A connect response then either binds the device and dispatches the GATT profile to
 * the delegate, or reports a failed connection.
 */
package com.norveto.ppscale.device.PeripheralDorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.dorre.DorreDelegate
import com.norveto.ppscale.business.dorre.DorreDeviceManager
import com.norveto.ppscale.business.dorre.ProtocalDorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBlutoothPeripheralDorreController : PPBlutoothPeripheralBaseController() {

    /**
     * Runs for every instance, so each new controller rebinds the singleton delegate to the client
     * the kit returns at that moment.
     */
    init {
        // 初始化时把 BluetoothClient 绑定到代理
        DorreDelegate.getInstanceDorre().bindBleClient(PPBluetoothKit.getBluetoothClient())
    }


    override fun disConnect() {
        // Resetting the last connect time to zero lets the next connection attempt start without
        // waiting on the previous one.
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        DorreDelegate.getInstanceDorre().closeGatt()
        // Clearing the model after closing GATT means a later connect response cannot report this
        // device unless startConnect runs again.
        setDeviceModel(null)
    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d("$tag connect device onResponse code:${code} deviceMac" + getDeviceModel()?.deviceMac)
            DorreDelegate.getInstanceDorre().bindDevice(getDeviceModel())
            // The device is bound first so that the delegate already has the model when the
            // profile reaches it.
            GattProfileDispatcher.dispatchToTorre(bleGattProfile, DorreDelegate.getInstanceDorre())
        } else {
            Logger.e("$tag connect device onResponse code:${code}" + " deviceMac:" + getDeviceModel()?.deviceMac)
            // A null listener means a failed connection is only logged and never reported.
            if (bleStateInterface != null)
                bleStateInterface!!.monitorBluetoothWorkState(
                    PPBleWorkState.PPBleWorkStateConnectFailed, getDeviceModel()
                )
        }

    }

    override fun startConnect(
        deviceModel: PPDeviceModel,
        bleStateInterface: PPBleStateInterface?
    ) {
        // 连接前把状态监听同步给协议解析与代理
        ProtocalDorreDeviceHelper.getInstance().setBleStateInterface(bleStateInterface)
        // Both listeners are set before the base call so that early state callbacks from the
        // connection can reach them.
        DorreDelegate.getInstanceDorre().setBleStateInterfaceMethod(bleStateInterface)
        super.startConnect(deviceModel, bleStateInterface)
    }

    /**
     * 获取设备管理器
     */
    fun getTorreDeviceManager(): DorreDeviceManager {
        return DorreDeviceManager.getInstance()
    }

}
