package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.obf.BleCommandSender
import com.dornenex.ppbluetoothkit.obf.BleConnectionInfo
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState

/** Writes a list of frames in order to the sender's target when run; one result for the whole list. */
class SendListTask(
    val sender: BleConnectionInfo,
    val dataList: MutableList<ByteArray>,
    val callback: PPBleSendResultCallBack?
) : Runnable {
    override fun run() {
        if (sender.isConnected()) {
            BleCommandSender.sendCommands(sender.deviceModel.deviceMac, sender.serviceUuid, sender.characteristicUuid, dataList, callback)
        } else {
            Logger.e("SendListTask fail because ble not connected")
            callback?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
        }
    }
}
