/*
 * Sends a list of packets one after another. Each successful write advances the shared index and
 * passes the next packet to BleSendDispatcher.writeListPacket, reusing this object as its
 * response. Reaching the list size reports success, and any failing code reports failure and ends
 * the chain.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState
import kotlin.jvm.internal.Ref
import java.util.UUID

/**
 * 列表发送响应
 */
class ListSendResponse(
    val index: Ref.IntRef,
    val dataList: List<ByteArray>,
    val uuid: UUID,
    val callback: PPBleSendResultCallBack?
) : BleWriteResponse {

    override fun onResponse(code: Int) {
        // Holds this object's lock while the index is read and changed.
        synchronized(this) {
            if (code == BluetoothClient.REQUEST_SUCCESS) {
                // 上次发数成功
                Logger.d("sendMessageListResponse list success --------- index=${index.element}")
                // With three packets, success at index 0 sends dataList[1], and success at index 2
                // makes it 3 and reports success.
                index.element++
                if (dataList.size > index.element) {
                    // 没有发送完继续发送
                    val byteArray = dataList[index.element]
                    BleSendDispatcher.writeListPacket(uuid, byteArray, index.element, this)
                } else if (dataList.size == index.element) {
                    //发送完成
                    Logger.d("sendMessageListResponse list success --------- End")
                    callback?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
                } else {
                    Logger.e("sendMessageListResponse fail index=${index.element} size:${dataList.size}")
                    // If the index has passed the end, the increment is undone and nothing is
                    // reported.
                    index.element--
                }
            } else {
                // 本次数据发送出错
                Logger.e("sendMessageListResponse fail code = $code")
                callback?.onResult(PPScaleSendState.PP_SEND_FAIL)
            }
        }

    }

}
