/*
 * Writes a list of byte frames to one characteristic strictly in order. Each write's completion
 * callback starts the next one, so two frames are never in flight at once. The shared
 * bluetoothClient must be assigned before use. When it is null, the callback receives
 * PP_DEVICE_NO_CONNECT and nothing is written.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.bluetooth.library.BluetoothClient
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 按顺序写一组命令：每条在上一条写完后再写；全部成功回报 PP_SEND_SUCCESS，任一失败即停并回报 PP_SEND_FAIL。
 */
object BleCommandSender {
    var bluetoothClient: BluetoothClient? = null

    val scope = CoroutineScope(SupervisorJob())

    var dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    fun sendCommands(mac: String, service: UUID?, character: UUID?, data: MutableList<ByteArray>, back: PPBleSendResultCallBack?) {
        val client = bluetoothClient
        if (client == null) {
            back?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
            return
        }
        // Recursion through callbacks: sendFrom(0) writes frame 0, and its success callback calls
        // sendFrom(1). After the last frame, index equals data.size and success is reported. An
        // empty list reports success at once, without any write.
        fun sendFrom(index: Int) {
            if (index >= data.size) {
                back?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
                return
            }
            // A non-success code ends the chain. With three frames where frame 1 fails, only
            // frames 0 and 1 are attempted, and PP_SEND_FAIL is reported once.
            client.write(mac, service, character, data[index]) { code ->
                if (code == BluetoothClient.REQUEST_SUCCESS) sendFrom(index + 1) else back?.onResult(PPScaleSendState.PP_SEND_FAIL)
            }
        }
        sendFrom(0)
    }
}
