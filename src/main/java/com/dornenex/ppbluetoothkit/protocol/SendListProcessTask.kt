/*
 * Passes BleSendDispatcher.processList to its processListener, if one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

class SendListProcessTask : Runnable {
    override fun run() {
        val listener = BleSendDispatcher.processListener
        listener?.process(BleSendDispatcher.processList)
    }
}
