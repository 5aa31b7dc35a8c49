/*
 * Reports PP_SEND_FAIL to whatever BleSendDispatcher.resultCallback holds at run time, if
 * anything.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.vo.PPScaleSendState

class SendFailNotifier : Runnable {
    override fun run() {
        if (BleSendDispatcher.resultCallback != null) {
            BleSendDispatcher.resultCallback!!.onResult(PPScaleSendState.PP_SEND_FAIL)
        }
    }
}
