/*
 * Gives access to a single shared manager that plugs the Dorre delegate and the Dorre protocol
 * helper into the Torre manager base. Dorre-only calls go straight to that delegate.
 */
package com.norveto.ppscale.business.dorre

import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreDeviceManager

class DorreDeviceManager : TorreDeviceManager() {

    companion object {
        fun getInstance() = instance1
        private val instance1: DorreDeviceManager by lazy { DorreDeviceManager() }
    }

    init {
        initDelegate()
    }

    override fun initDelegate() {
        setDelegate(DorreDelegate.getInstanceDorre())
    }

    val dorreDelegate: DorreDelegate
        get() = getDelegate() as DorreDelegate

    override fun getDeviceHelper(): ProtocalTorreDeviceHelper? = ProtocalDorreDeviceHelper.getInstance()
    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        dorreDelegate.getUserInfoEditState(modeChangeInterface)
    }

    fun setUserInfoEditState(
        isEdit: Boolean,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        dorreDelegate.setUserInfoEditState(isEdit,modeChangeInterface)
    }

    override fun syncUserSevenWeighInfo(
        userModel: PPUserModel?,
        userInfoInterface: PPUserInfoInterface?) {
        // The listener goes on the helper before the start frame is sent, so a fast device reply
        // can find it.
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        dorreDelegate.syncUserSevenWeightStart(userModel)

    }
}
