/*
 * Holds the target scale and UUIDs for single writes. It reads the shared client from
 * BleCommandSender, so both senders go through the same client. deviceModel is lateinit, and until
 * it is assigned, sendBytes reports no connection.
 */
package com.dornenex.ppbluetoothkit.obf

import android.os.Handler
import android.os.Looper
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

/**
 * 发送目标：哪台秤的哪个服务、哪个特征值。sendBytes 写一次并回报结果。
 */
class BleConnectionInfo {
    lateinit var deviceModel: PPDeviceModel
    var serviceUuid: UUID? = null
    var characteristicUuid: UUID? = null
    val handler = Handler(Looper.getMainLooper())

    /**
     * The initialization check comes first, so an unset deviceModel reads as not connected instead
     * of throwing.
     */
    fun isConnected(): Boolean =
        ::deviceModel.isInitialized && BleCommandSender.bluetoothClient?.isConnected(deviceModel.deviceMac) == true

    fun sendBytes(bytes: ByteArray, back: PPBleSendResultCallBack?) {
        val client = BleCommandSender.bluetoothClient
        if (client == null || !isConnected()) {
            back?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
            return
        }
        // Only REQUEST_SUCCESS maps to PP_SEND_SUCCESS; any other code becomes PP_SEND_FAIL.
        client.write(deviceModel.deviceMac, serviceUuid, characteristicUuid, bytes) { code ->
            back?.onResult(if (code == BluetoothClient.REQUEST_SUCCESS) PPScaleSendState.PP_SEND_SUCCESS else PPScaleSendState.PP_SEND_FAIL)
        }
    }
}
