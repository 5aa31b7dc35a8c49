package com.norveto.ppscale.business.torre

import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener

/**
 * Torre 系列设备管理器的基类：持有协议 delegate 与数据 helper，保存称重数据的监听；
 * 各协议（Borre、Dorre、Forre…）子类替换 delegate、helper 与各项操作。
 */
open class TorreDeviceManager {
    var delegate: TorreDelegate? = null

    /** 称重过程与锁定数据的接收方；未注册时为 null。 */
    var dataChangeListener: PPDataChangeListener? = null
        private set

    open fun initDelegate() {
        delegate = TorreDelegate()
    }

    open fun getDeviceHelper(): ProtocalTorreDeviceHelper? = ProtocalTorreDeviceHelper.getInstance()

    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        this.dataChangeListener = dataChangeListener
    }

    fun unRegistDataChangeListener() {
        dataChangeListener = null
    }

    open fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {}

    open fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.torreDFUListener = dfuStateListener
    }

    open fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.torreDFUListener = dfuStateListener
    }

    open fun syncUserSevenWeighInfo(userModel: PPUserModel?, userInfoInterface: PPUserInfoInterface?) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
    }

    companion object {
        private val instance1 by lazy { TorreDeviceManager().apply { initDelegate() } }

        @JvmStatic
        fun getInstance(): TorreDeviceManager? = instance1
    }
}
