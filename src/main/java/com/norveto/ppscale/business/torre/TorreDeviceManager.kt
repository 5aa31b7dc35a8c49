/*
 * Keeps the Torre protocol delegate and the scale-data listener, and passes listeners on to
 * whatever helper getDeviceHelper returns, so that the helper can call them when it parses frames.
 * Each listener setter writes both the manager's field and the helper's field, so clearing has to
 * go through unRegistDataChangeListener to reset both. Here, the operations only hand over
 * listeners or do nothing. The companion builds fixed-width id strings from
 * TorreHelper.userIdMormalLen and keeps one lazily built default manager.
 */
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
    /**
     * Starts out null; initDelegate fills it, and the companion's default manager calls
     * initDelegate once, as it is built.
     */
    private var torreDelegate: TorreDelegate? = null

    /** 协议 delegate；JVM 名另取，子类可以用 delegate 这个名字声明自己类型的属性。 */
    @JvmName("getTorreDelegate")
    fun getDelegate(): TorreDelegate? = torreDelegate

    @JvmName("setTorreDelegate")
    fun setDelegate(delegate: TorreDelegate?) {
        torreDelegate = delegate
    }

    /** 称重过程与锁定数据的接收方；未注册时为 null。 */
    var dataChangeListener: PPDataChangeListener? = null
        private set

    /**
     * The companion calls this right after construction, before getInstance can hand the manager
     * to any caller.
     */
    open fun initDelegate() {
        setDelegate(TorreDelegate())
    }

    /**
     * Every listener hand-off below goes through this call, so an override redirects the data, DFU
     * and user-info listeners. A null helper turns those hand-offs into no-ops.
     */
    open fun getDeviceHelper(): ProtocalTorreDeviceHelper? = ProtocalTorreDeviceHelper.getInstance()

    /** 同时交给协议 helper，由它在解析到称重数据时回调。 */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        this.dataChangeListener = dataChangeListener
        getDeviceHelper()?.scaleDataChangeListener = dataChangeListener
    }

    fun unRegistDataChangeListener() {
        dataChangeListener = null
        getDeviceHelper()?.scaleDataChangeListener = null
    }

    /**
     * Empty here, so sendResultCallBack is never called unless an override calls it.
     */
    open fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {}

    open fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // Only the listener is stored; dfuFilePath is not read, so this version sends nothing to
        // the scale.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
    }

    open fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.torreDFUListener = dfuStateListener
    }

    open fun syncUserSevenWeighInfo(userModel: PPUserModel?, userInfoInterface: PPUserInfoInterface?) {
        // userModel is not read here; only the interface reaches the helper.
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
    }

    /**
     * The id properties below are getters, so each read uses the current
     * TorreHelper.userIdMormalLen. With 64 bytes, each read yields 128 hex characters.
     */
    companion object {
        /** 没有 userId 或 memberId 时发给秤的 id：userIdMormalLen 字节全 0。 */
        @JvmStatic
        val normalMemberId: String get() = "0".repeat(TorreHelper.userIdMormalLen * 2)

        /** 删除时没有 userId 的 id：userIdMormalLen 字节全 FF，指秤上所有用户。 */
        @JvmStatic
        val normalDeleteUId: String get() = "F".repeat(TorreHelper.userIdMormalLen * 2)

        /** 删除时没有 memberId 的 id：userIdMormalLen 字节全 FF，指该用户的所有成员。 */
        @JvmStatic
        val deleteNormalMemberId: String get() = "F".repeat(TorreHelper.userIdMormalLen * 2)

        /**
         * by lazy is synchronized by default, so concurrent first calls still build a single
         * manager, and getInstance never returns null despite its nullable type.
         */
        private val instance1 by lazy { TorreDeviceManager().apply { initDelegate() } }

        @JvmStatic
        fun getInstance(): TorreDeviceManager? = instance1
    }
}
