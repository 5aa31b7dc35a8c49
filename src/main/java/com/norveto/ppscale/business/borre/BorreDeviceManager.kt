/*
 * Binds the Torre device manager flow to the Borre scale by installing the Borre delegate and the
 * Borre protocol helper, exposed as a single lazily created instance. Calls that expect a device
 * reply (DFU, smart DFU, user weight sync) first register their listener on the protocol helper
 * and then ask the delegate to start. The helper can then report results to that listener.
 * Starting a measurement sends nothing and reports success at once, and RGB and command-value
 * calls pass straight through to the delegate.
 */
package com.norveto.ppscale.business.borre

import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.vo.PPScaleSendState

class BorreDeviceManager : TorreDeviceManager() {
    
    /**
     * Casts whatever the base class holds as delegate, so it throws if initDelegate has not
     * installed a BorreDelegate.
     */
    val borreDelegate: BorreDelegate
        get() = getDelegate() as BorreDelegate
    
    init {
        // Runs after the superclass constructor, replacing any delegate the base class set with
        // the shared Borre delegate.
        initDelegate()
    }
    
    override fun getDeviceHelper(): ProtocalTorreDeviceHelper? {
        return ProtocalBorreDeviceHelper.instance
    }
    
    override fun initDelegate() {
        setDelegate(BorreDelegate.instanceBorre)
    }
    
    /**
     * Reports PP_SEND_SUCCESS immediately without writing anything to the device; a null callback
     * means nothing happens.
     */
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
    }
    
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // The listener must be on the helper before the delegate starts, because the helper is
        // what parses the device's progress replies.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        borreDelegate.startDFU(dfuFilePath, dfuStateListener)
    }
    
    override fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        borreDelegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }
    
    override fun syncUserSevenWeighInfo(userModel: PPUserModel?, userInfoInterface: PPUserInfoInterface?) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        borreDelegate.syncUserSevenWeightStart(userModel)
    }
    
    fun setCommandTemp(command: Int) {
        borreDelegate.commandTemp = command
    }
    
    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface) {
        borreDelegate.getRGBMode(modeChangeInterface)
    }
    
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * manager.
         */
        private val instance1 by lazy { BorreDeviceManager() }
        
        val instance: BorreDeviceManager
            get() = instance1
    }
}
