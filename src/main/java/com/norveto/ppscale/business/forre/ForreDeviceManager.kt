/*
 * Adapts the Torre device manager to the Forre scale by installing the ForreDelegate singleton and
 * the Forre protocol helper. DFU requests register the listener on the helper first and then start
 * the transfer through the delegate. Starting a measurement sends nothing and reports success at
 * once.
 */
package com.norveto.ppscale.business.forre

import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.vo.PPScaleSendState

class ForreDeviceManager : TorreDeviceManager() {
    init {

        initDelegate()
    }

    /**
     * The cast throws if something other than ForreDelegate was set as the delegate.
     */
    val forreDelegate: ForreDelegate
        get() = getDelegate() as ForreDelegate

    override fun initDelegate() {
        setDelegate(ForreDelegate.getInstanceForre())
    }

    override fun getDeviceHelper(): ProtocalTorreDeviceHelper? {
        return ProtocalForreDeviceHelper.getInstance()
    }

    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        val deviceHelper = getDeviceHelper()
        if (deviceHelper != null) {
            // The listener is set on the helper before the delegate starts the transfer, so DFU
            // replies parsed by the helper can reach it; if there is no helper, only the delegate
            // gets the listener.
            deviceHelper.setTorreDFUListener(dfuStateListener)
        }
        forreDelegate.startDFU(dfuFilePath, dfuStateListener)
    }

    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        val deviceHelper = getDeviceHelper()
        if (deviceHelper != null) {
            deviceHelper.setTorreDFUListener(dfuStateListener)
        }
        forreDelegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }


    /**
     * No command goes to the scale; the callback is told the send succeeded, and a null callback
     * makes this a no-op.
     */
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
    }

    companion object {

        /**
         * Created lazily on first access of instance, whose init then installs the Forre delegate.
         */
        private val instance1: ForreDeviceManager by lazy { ForreDeviceManager() }

        val instance: ForreDeviceManager
            get() = instance1
    }
}
