package com.norveto.ppscale.business.torre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import java.util.UUID

/**
 * Torre 协议的 GATT 代理：持有蓝牙客户端与当前设备，记录服务发现后匹配到的 F1/F2/F3 与电量特征，
 * 供各协议子类收发数据。
 */
open class TorreDelegate : TorreCharacterFliterInterface {
    var mBleClient: BluetoothClient? = null
    var currentDevice: PPDeviceModel? = null
    var bleStateInterface: PPBleStateInterface? = null
    var protocalTorreDeviceHelper: ProtocalTorreDeviceHelper? = null
    var dfuListener: OnDFUStateListener? = null

    var serverUUID: UUID? = null
    var characterUUID1: UUID? = null
    var characterUUID2: UUID? = null
    var characterUUID3: UUID? = null
    var batteryService: UUID? = null
    var batteryCharacter: UUID? = null

    open fun initDeviceHelper() {
        protocalTorreDeviceHelper = ProtocalTorreDeviceHelper.getInstance()
    }

    fun bindBleClient(bleClient: BluetoothClient?) {
        mBleClient = bleClient
    }

    fun bindDevice(deviceModel: PPDeviceModel?) {
        currentDevice = deviceModel
        protocalTorreDeviceHelper?.deviceModel = deviceModel
    }

    fun setBleStateInterfaceMethod(bleStateInterface: PPBleStateInterface?) {
        this.bleStateInterface = bleStateInterface
    }

    /** 断开当前设备；未绑定客户端或设备时不做任何事。 */
    fun closeGatt() {
        val mac = currentDevice?.deviceMac ?: return
        mBleClient?.disconnect(mac)
    }

    override fun discoverServiceFail() {}

    override fun targetDeviceInfo(service: UUID?, characters: MutableList<BleGattCharacter>?) {}

    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID1 = character
    }

    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID2 = character
    }

    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID3 = character
    }

    override fun batteryRead(service: UUID?, character: UUID?) {
        batteryService = service
        batteryCharacter = character
    }

    companion object {
        private val instance1 by lazy { TorreDelegate().apply { initDeviceHelper() } }

        @JvmStatic
        fun getInstanceMethod(): TorreDelegate? = instance1
    }
}
