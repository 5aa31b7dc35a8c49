/*
 * Holds one shared set of connection details (device model, service UUID, characteristic UUID) and
 * routes outgoing BLE writes through them. A single byte array goes through
 * connectionInfo.sendBytes. A command list goes through BleCommandSender.sendCommands, either on
 * the caller's thread or on BleCommandSender's single-thread dispatcher. The setters must run
 * before a send, because the send methods read the MAC and UUIDs from connectionInfo at call time.
 * sendSyncTimeData builds a clock packet and hands it to connectionInfo's handler with a delay.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * 添加一个发送队列管理器
 */
class BleSendManager {
    companion object {
        @JvmField
        @Volatile
        var instance: BleSendManager? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see another
         * thread's write, and the locked second check keeps two racing callers from each creating
         * an instance.
         */
        fun getInstance(): BleSendManager {
            if (instance == null) {
                synchronized(BleSendManager::class.java) {
                    if (instance == null) {
                        instance = BleSendManager()
                    }
                }
            }
            return instance!!
        }
    }

    val connectionInfo = BleConnectionInfo()

    val sender get() = connectionInfo


    /**
     * 设置设备
     */
    fun setDeviceModel(deviceModel: PPDeviceModel?) {
        // A null model leaves the current one in place, whereas setServiceUuid(null) clears the
        // UUID.
        if (deviceModel != null) connectionInfo.deviceModel = deviceModel
    }

    /**
     * 设置服务UUID
     */
    fun setServiceUuid(uuid: UUID?) {
        connectionInfo.serviceUuid = uuid
    }

    fun setServiceUuidAlt(serviceUuidAlt: UUID) {
        connectionInfo.serviceUuid = serviceUuidAlt
    }

    /**
     * 设置特征UUID
     */
    fun setCharacteristicUuid(uuid: UUID?) {
        connectionInfo.characteristicUuid = uuid
    }

    /**
     * 设置 BluetoothClient
     */
    fun setBluetoothClient(client: BluetoothClient?) {
        // Stored on BleCommandSender rather than on this manager, so it applies to every send made
        // through BleCommandSender.
        BleCommandSender.bluetoothClient = client
    }

    /**
     * 发送单个字节数组
     */
    fun sendBytes(bytes: ByteArray, back: PPBleSendResultCallBack?) {
        connectionInfo.sendBytes(bytes, back)
    }

    /**
     * 发送命令列表
     */
    fun sendCommandList(data: MutableList<ByteArray>, back: PPBleSendResultCallBack?) {
        // When not connected, nothing is written and the callback gets PP_DEVICE_NO_CONNECT.
        if (connectionInfo.isConnected()){
            BleCommandSender.sendCommands(
                connectionInfo.deviceModel.getDeviceMac(),connectionInfo.serviceUuid,connectionInfo.characteristicUuid, data, back
            )
        } else {
            Logger.e("sendMessage fail because ble not connected ")
            back?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
        }
    }

    /**
     * 发送命令列表 新线程  主要用于少量数据包发送
     */
    fun sendCommandListOnThread(
        data: MutableList<ByteArray>,
        back: PPBleSendResultCallBack?
    ) {
        if (connectionInfo.isConnected()){
            // The MAC and UUIDs are read here, before launching, so the coroutine uses the values
            // current at call time even if a setter changes them before it runs.
            val deviceMac = connectionInfo.deviceModel.getDeviceMac()
            val serviceUuid = connectionInfo.serviceUuid
            val characteristicUuid = connectionInfo.characteristicUuid
            // 在单线程调度器上发送，调度器不可用时重新创建
            try {
                BleCommandSender.scope.launch(BleCommandSender.dispatcher) {
                    BleCommandSender.sendCommands(deviceMac, serviceUuid, characteristicUuid, data, back)
                }
            } catch (e: Exception) {
                // If launching on the stored dispatcher throws, a new single-thread dispatcher
                // replaces it for this and later calls, and the send is launched once more.
                Logger.e("singleThreadContext is Exception And recreate new newSingleThreadContext")
                val dispatcher = newSingleThreadContext("SingleThread")
                BleCommandSender.dispatcher = dispatcher
                BleCommandSender.scope.launch(dispatcher) {
                    BleCommandSender.sendCommands(deviceMac, serviceUuid, characteristicUuid, data, back)
                }
            }
        } else {
            Logger.e("sendMessage fail because ble not connected ")
            back?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
        }
    }

    /**
     * 发送时间戳
     */
    fun sendSyncTimeData(back: PPBleSendResultCallBack?) {
        // With no time zone set, SimpleDateFormat uses local time in the default zone. Each of the
        // six fields, from year to second, is converted by decimal2Hex and appended after "F1".
        val utcTime = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss").format(Date())
        Logger.d("发送时间 sendSyncTimeData2AdoreScale : utctime = $utcTime")
        val parts = utcTime.split("/")
        var timeHex = "F1"
        for (part in parts) {
            timeHex += ByteUtil.decimal2Hex(part.toInt())
        }
        val bytes = ByteUtil.stringToBytes(timeHex)
        // The time is captured now, so the packet carries the call time rather than the moment it
        // is sent, 300 ms later.
        connectionInfo.handler.postDelayed({ connectionInfo.sendBytes(bytes, back) }, 300L)
    }
}
