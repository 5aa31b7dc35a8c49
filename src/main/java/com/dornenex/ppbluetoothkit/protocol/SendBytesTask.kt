package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbluetoothkit.obf.BleConnectionInfo
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack

/** Writes one frame to the sender's target when run (posted with a delay by the controllers). */
class SendBytesTask(
    val sender: BleConnectionInfo,
    val bytes: ByteArray,
    val callback: PPBleSendResultCallBack?
) : Runnable {
    override fun run() {
        sender.sendBytes(bytes, callback)
    }
}
