/*
 * Connects a Morre-protocol peripheral by plugging the shared MorreDelegate and
 * ProtocalMorreDeviceHelper singletons into the base controller's connection flow. At construction
 * the kit's BluetoothClient is bound to the delegate. startConnect gives the state interface to
 * the helper and the delegate, then calls the base startConnect. onConnectResponse either binds
 * the device and passes the GATT profile to GattProfileDispatcher, or reports
 * PPBleWorkStateConnectFailed. The helper and delegate are singletons, so listeners and interfaces
 * set through one controller are shared by every Morre controller.
 */
package com.norveto.ppscale.device.PeripheralMorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.CoffeeScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.morre.MorreDelegate
import com.norveto.ppscale.business.morre.MorreDeviceManager
import com.norveto.ppscale.business.morre.ProtocalMorreDeviceHelper
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

open class PPBluetoothPeripheralMorreController: PPBlutoothPeripheralBaseController() {

    /**
     * Runs on every construction and binds the same kit client to the one shared delegate.
     */
    init {
        MorreDelegate.getInstanceMorre().bindBleClient(PPBluetoothKit.getBluetoothClient())
    }

    /**
     * Returns the shared MorreDeviceManager.instance; being open, a subclass can return another
     * manager.
     */
    open fun getTorreDeviceManager(): MorreDeviceManager {
        return MorreDeviceManager.instance
    }

    /**
     * Zeroes lastConnectTime, then closes the GATT connection through the shared delegate that
     * holds the client bound in init.
     */
    override fun disConnect() {
        lastConnectTime = 0
        Logger.d("$tag disConnect")
        MorreDelegate.getInstanceMorre().closeGatt()
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        // 0 means the connection succeeded
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            Logger.d("$tag connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
            // The delegate is bound to deviceModel before the dispatcher receives the profile and
            // the delegate.
            MorreDelegate.getInstanceMorre().bindDevice(deviceModel)
            GattProfileDispatcher.dispatchToTorre(profile, MorreDelegate.getInstanceMorre())
        } else {
            // Any code other than REQUEST_SUCCESS counts as a failure; if no state interface is
            // set, the failure is only logged.
            Logger.e("$tag connect device onResponse code:$code deviceMac:" + deviceModel?.deviceMac)
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed,
                deviceModel
            )
        }
    }

    // 注册数据监听
    fun registDataChangeListener(foodScaleDataChangeListener: FoodScaleDataChangeListener?) {
        // The listener is kept on the helper singleton, so it is shared by all Morre controllers;
        // a null argument is passed on as is.
        ProtocalMorreDeviceHelper.getInstance().registDataChangeListener(foodScaleDataChangeListener)
    }

    // 注册CoffeeModle数据监听
    fun registerCoffeeScaleDataChangeListener(coffeeScaleDataChangeListener: CoffeeScaleDataChangeListener?) {
        // Same as the food-scale listener, but for coffee-scale data, stored separately on the
        // same helper singleton.
        ProtocalMorreDeviceHelper.getInstance().registerCoffeeScaleDataChangeListener(coffeeScaleDataChangeListener)
    }

    /**
     * 连接时调用
     */
    override fun startConnect(deviceModel: PPDeviceModel, bleStateInterface: PPBleStateInterface?) {
        // 拿到Delegate与外部业务数据交互的接口
        ProtocalMorreDeviceHelper.getInstance().setBleStateInterface(bleStateInterface)
        // 拿到Delegate与外部业务方法交互的接口
        MorreDelegate.getInstanceMorre().setBleStateInterfaceMethod(bleStateInterface)
        // Both interfaces are set before the base connect runs, so the helper and delegate already
        // hold them when connection callbacks start.
        super.startConnect(deviceModel, bleStateInterface)
    }

}
