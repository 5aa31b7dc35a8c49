/*
 * When run, reports DFU failure "-1" to the delegate's listener, if any.
 */
package com.norveto.ppscale.business.torre

class DfuFailRunnable(private val delegate: TorreDelegate) : Runnable {
    override fun run() {
        if (delegate.dfuListener != null) {
            delegate.dfuListener!!.onDfuFail("-1")
        }
    }
}
