/*
 * Gives callers one shared entry point for writing commands to a BLE device. The setters store the
 * device model, service UUID and characteristic UUID in an owned BleCommandSender, while the
 * Bluetooth client goes to the shared BleSendDispatcher. Each send checks that connection object
 * first. Single packets go through BleCommandSender, and lists go to BleSendDispatcher either
 * directly or in a coroutine on its single-thread dispatcher. When the device is not connected,
 * the callback receives PP_DEVICE_NO_CONNECT. The setters must run before sending, since the send
 * paths read the MAC and UUIDs from the connection object when called.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

class BleCommandSender2 {

    /**
     * Holds the device model, the UUIDs and the connection check that every send in this class
     * reads; each instance creates its own.
     */
    val connectionState = BleCommandSender()

    companion object {
        @Volatile
        @JvmField
        var instance: BleCommandSender2? = null

        // Double-checked locking on the class object, together with the @Volatile field, creates
        // the instance once; later calls return it without taking the lock.
        @JvmStatic
        fun getInstance(): BleCommandSender2? {
            if (instance == null) {
                synchronized(BleCommandSender2::class.java) {
                    if (instance == null) {
                        instance = BleCommandSender2()
                    }
                }
            }
            return instance
        }
    }

    fun setDeviceModel(deviceModel: PPDeviceModel) {
        connectionState.deviceModel = deviceModel
    }

    fun setCharacteristicUuid(characterUUid: UUID) {
        connectionState.characteristicUuid = characterUUid
    }

    fun setServiceUuid(serviceUUid: UUID) {
        connectionState.serviceUuid = serviceUUid
    }

    /**
     * Unlike the other setters, this writes to BleSendDispatcher itself, so the client is shared
     * by all its callers rather than kept in connectionState.
     */
    fun setBluetoothClient(mBluetoothClient: BluetoothClient) {
        BleSendDispatcher.bluetoothClient = mBluetoothClient
    }


    fun sendBytes(
        bytes: ByteArray?,
        resultCallBack: PPBleSendResultCallBack
    ) {
        connectionState.sendBytes(bytes, resultCallBack)
    }

    /**
     * 发送消息列表
     *
     *
     * 本方法根据设备连接状态发送消息列表。如果设备已连接，它会使用蓝牙发送器发送消息；
     * 如果设备未连接，它会记录错误信息，并在提供了回调函数的情况下通知发送失败。
     *
     * @param sends 要发送的消息列表，每个消息是一个字节数组
     * @param _callBack 发送结果回调，用于处理发送成功或失败的情况
     */
    fun sendList(sends: List<ByteArray?>?, _callBack: PPBleSendResultCallBack?) {
        if (connectionState.isConnected()) {
            BleSendDispatcher.send(
                connectionState.deviceModel.deviceMac,
                connectionState.serviceUuid,
                connectionState.characteristicUuid,
                sends!!,
                _callBack
            )
        } else {
            Logger.e("sendMessage fail because ble not connected ")
            if (_callBack != null) {
                _callBack.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
            }
        }
    }


    /**
     * 在单线程内发送消息列表到指定设备
     *
     *
     * 该方法主要用于在单线程环境下向设备发送一系列字节数组消息。它首先检查设备连接状态，
     * 如果设备已连接，它会准备发送任务并消息发送结果会通过回调函数通知发送过程中的错误和成功情况。
     *
     * @param sends 要发送的消息列表，每个消息自节数组
     * @param _callBack 发送结果回调函数，用于处理发送成功或失败的情况
     */
    fun sendListOnSingleThread(
        sends: List<ByteArray?>?,
        _callBack: PPBleSendResultCallBack?
    ) {
        // The MAC and UUIDs are read here, before launching, so the coroutine uses the values
        // current at call time even if a setter changes them while it waits.
        if (connectionState.isConnected()) {
            val deviceMac = connectionState.deviceModel.deviceMac
            val serviceUuid = connectionState.serviceUuid
            val characteristicUuid = connectionState.characteristicUuid
            try {
                // Launching only queues the work; the result reaches the caller later through
                // _callBack, not through a return value.
                BleSendDispatcher.scope.launch(BleSendDispatcher.singleThreadContext) {
                    BleSendDispatcher.sendListInOrder(
                        deviceMac,
                        serviceUuid,
                        sends,
                        characteristicUuid,
                        _callBack
                    )
                }
            } catch (e: Exception) {
                Logger.e("singleThreadContext is Exception And recreate new newSingleThreadContext")
                // replace the single-thread dispatcher and launch the send once more on the new one
                val dispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("SingleThread")
                // Storing the new dispatcher means later calls launch on it instead of the one
                // that threw.
                BleSendDispatcher.singleThreadContext = dispatcher
                BleSendDispatcher.scope.launch(dispatcher) {
                    BleSendDispatcher.sendListInOrder(
                        deviceMac,
                        serviceUuid,
                        sends,
                        characteristicUuid,
                        _callBack
                    )
                }
            }
        } else {
            Logger.e("sendMessage fail because ble not connected ")
            if (_callBack != null) {
                _callBack.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
            }
        }
    }


    /**
     * Formats the current time in the default time zone and schedules the bytes for writing 300 ms
     * later through connectionState; the callback hears the outcome of that delayed write, not of
     * the scheduling.
     */
    fun sendSyncTimeData(resultCallBack: PPBleSendResultCallBack?) {
        // the time goes out as "F1" followed by each field of yyyy/MM/dd/HH/mm/ss in hex
        val format = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss")
        val utcTime = format.format(Date())
        Logger.d("发送时间 sendSyncTimeData2AdoreScale : utctime = $utcTime")

        // Each of the six fields is parsed with toInt, so a leading zero, as in "05", is dropped
        // before the hex conversion.
        val timeStrs = utcTime.split("/".toRegex()).toTypedArray()
        var timeHexData = "F1"
        for (timeKey in timeStrs) {
            timeHexData += ByteUtil.decimal2Hex(timeKey.toInt())
        }
        val timeData = ByteUtil.stringToBytes(timeHexData)

        connectionState.handler.postDelayed({
            connectionState.sendBytes(
                timeData,
                resultCallBack
            )
        }, 300)
    }


    /**
     * Does the same as setServiceUuid.
     */
    fun setServiceUuidCopy(serviceUUid: UUID) {
        connectionState.serviceUuid = serviceUUid
    }
}
