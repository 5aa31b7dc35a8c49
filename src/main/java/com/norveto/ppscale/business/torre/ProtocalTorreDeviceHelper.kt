package com.norveto.ppscale.business.torre

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener

/** Torre 协议数据解析的基类：保存升级与用户信息回调，各协议子类在此之上解析 F1/F2 数据。 */
open class ProtocalTorreDeviceHelper {
    var deviceModel: PPDeviceModel? = null
    @JvmField
    var bleStateInterface: PPBleStateInterface? = null
    @JvmField
    var torreDFUListener: OnDFUStateListener? = null
    var userInfoInterface: PPUserInfoInterface? = null

    fun setBleStateInterface(bleStateInterface: PPBleStateInterface?) {
        this.bleStateInterface = bleStateInterface
    }

    fun setTorreDFUListener(torreDFUListener: OnDFUStateListener?) {
        this.torreDFUListener = torreDFUListener
    }

    fun setUserInfoInterfaceMethod(userInfoInterface: PPUserInfoInterface?) {
        this.userInfoInterface = userInfoInterface
    }

    companion object {
        private val instance1 by lazy { ProtocalTorreDeviceHelper() }

        @JvmStatic
        fun getInstance(): ProtocalTorreDeviceHelper = instance1
    }
}
