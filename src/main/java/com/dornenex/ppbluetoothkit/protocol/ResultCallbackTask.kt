/*
 * Delivers the send state fixed at construction to the callback when run; a null callback makes it
 * a no-op.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState

class ResultCallbackTask(
    val callback: PPBleSendResultCallBack?,
    val sendState: PPScaleSendState
) : Runnable {
    override fun run() {
        if (callback != null) {
            callback.onResult(sendState)
        }
    }
}
