/*
 * Passes BleSendDispatcher.processList to its processListener, then reports PP_SEND_SUCCESS to
 * resultCallback. Both are read at run time, and each step is skipped when its listener is null.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.vo.PPScaleSendState

class SendSuccessNotifier : Runnable {
    override fun run() {
        val listener = BleSendDispatcher.processListener
        listener?.process(BleSendDispatcher.processList)
        if (BleSendDispatcher.resultCallback != null) {
            BleSendDispatcher.resultCallback!!.onResult(PPScaleSendState.PP_SEND_SUCCESS)
        }
    }
}
