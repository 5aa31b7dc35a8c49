package com.norveto.ppscale.business.morre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodInfoInterface
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.business.torre.listener.PPCommonInterface
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPScaleSendState

/**
 * MorreDeviceManager - MORRE设备管理器单例类
 * <p>
 * 这是MORRE设备的主要对外接口类，提供所有MORRE设备相关的功能接口。
 * 包括DFU升级、食物信息管理、模式切换、归零等功能。
 * <p>
 * 使用示例：
 * MorreDeviceManager.instance.changeMode2(brewRatio, changeMode2Result)
 */
class MorreDeviceManager : TorreDeviceManager() {

    /**
     * 获取单例实例
     * <p>
     * 线程安全的单例模式实现，使用懒加载方式
     *
     * @return MorreDeviceManager实例
     */
    companion object {
        /**
         * lazy uses its synchronized mode by default, so concurrent first calls still create
         * exactly one manager.
         */
        private val instance1 by lazy { MorreDeviceManager() }
        
        /**
         * 获取MorreDeviceManager单例实例
         * 
         * @return MorreDeviceManager实例
         */
        val instance: MorreDeviceManager
            get() = instance1
    }

    /**
     * Sets delegate while the object is being built, so morreDelegate's cast finds a MorreDelegate
     * from the first call.
     */
    init {
        initDelegate()
    }

    /**
     * 初始化代理
     * <p>
     * 设置MorreDelegate单例为当前代理，用于管理MORRE设备的具体操作。
     */
    override fun initDelegate() {
        setDelegate(MorreDelegate.getInstanceMorre())
    }

    /**
     * 获取MORRE设备专用的代理
     *
     * @return MorreDelegate实例
     */
    val morreDelegate: MorreDelegate
        get() = getDelegate() as MorreDelegate

    /**
     * 获取设备助手实例
     * <p>
     * 返回MORRE设备专用的协议助手，用于处理设备通信和数据解析。
     *
     * @return ProtocalMorreDeviceHelper设备助手实例
     */
    override fun getDeviceHelper(): ProtocalMorreDeviceHelper? {
        return ProtocalMorreDeviceHelper.getInstance()
    }

    /**
     * 同步时间到MORRE设备
     * <p>
     * 将当前系统时间同步到MORRE设备。
     * 设备返回结果后回调callback；发送失败时直接回调false。
     *
     * @param callback 同步结果回调，true表示成功，false表示失败
     */
    fun syncTimeMorre(callback: (Boolean) -> Unit) {
        // The listener is registered before the command is sent, so the device's reply has
        // somewhere to go. A null result from the device is reported as false.
        getDeviceHelper()?.setCommonInterface(object : PPCommonInterface {
            override fun onResult(isSuccess: Boolean?) {
                callback(isSuccess ?: false)
            }
        })
        // A successful send reports nothing here. Success or failure then comes only from the
        // device's reply through the listener above. A failed send reports false at once.
        morreDelegate.syncTimeMorre(System.currentTimeMillis(), 0, object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                    callback(false)
                }
            }
        })
    }

    /**
     * 同步单位设置到MORRE设备
     * <p>
     * 将指定的单位类型同步到MORRE设备。
     *
     * @param unitType 单位类型，参考PPUnitType枚举
     * @param sendResultCallBack 发送结果回调
     */
    fun syncUnitMorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {
        morreDelegate.syncUnitMorre(unitType, sendResultCallBack)
    }
    /**
     * 开始食物管理模式
     * <p>
     * 进入食物管理模式，开始食物信息的获取操作。
     */
    fun startFoodManager() {
        Logger.d("Morre startFoodManager 开始食物管理")
        morreDelegate.startFoodManager()
    }

    /**
     * 结束食物管理模式
     * <p>
     * 退出食物管理模式，结束食物信息的管理操作。
     */
    fun endFoodManager() {
        Logger.d("Morre endFoodManager 结束食物管理")
        morreDelegate.endFoodManager()
    }

    /**
     * 获取设备中的食物列表
     * <p>
     * 从MORRE设备中获取已保存的食物列表信息。
     *
     * @param foodInfoInterface 食物信息回调接口，用于接收设备返回的数据
     */
    fun getFoodList(foodInfoInterface: PPFoodInfoInterface?) {
        // The interface is assigned before the request so the device's reply goes to this caller.
        // If the helper is null, the request is still sent with no receiver for the reply.
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        morreDelegate.getFoodListStart()
    }

    /**
     * 删除设备中的指定食物
     * <p>
     * 从MORRE设备中删除指定编号的食物信息。
     *
     * @param number 食物编号
     * @param foodInfoInterface 食物信息回调接口，用于接收操作结果
     */
    fun deleteFood(number: Int, foodInfoInterface: PPFoodInfoInterface?) {
        // The callback is attached before the delete is sent, for the same reason as in
        // getFoodList.
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        morreDelegate.deleteFood(number)
    }

    /**
     * 删除设备中的所有食物
     * <p>
     * 清空MORRE设备中的所有食物信息。
     *
     * @param foodInfoInterface 食物信息回调接口，用于接收操作结果
     */
    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        morreDelegate.deleteAllFood()
    }

    /**
     * 同步食物信息到设备
     * <p>
     * 将食物信息同步到MORRE设备中。
     *
     * @param foodInfo 要同步的食物详细信息
     * @param foodInfoInterface 食物信息回调接口，用于接收同步结果
     */
    fun syncFoodInfo(
        foodInfo: PPKorreFoodInfo,
        foodInfoInterface: PPFoodInfoInterface?
    ) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        morreDelegate.syncFoodInfoStart(foodInfo)
    }

    /**
     * 同步食物营养成分到设备
     * <p>
     * 将食物的营养成分信息同步到MORRE设备中。
     *
     * @param foodInfo 要同步营养成分的食物信息
     * @param foodInfoInterface 食物信息回调接口，用于接收同步结果
     */
    fun syncFoodNutrient(
        foodInfo: PPKorreFoodInfo,
        foodInfoInterface: PPFoodInfoInterface?
    ) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        morreDelegate.syncFoodNutrientStart(foodInfo)
    }

    /**
     * 切换到手冲模式2
     * <p>
     * 将MORRE设备切换到手冲模式2，并设置粉水比参数。
     *
     * @param brewRatio 粉水比，用于控制冲泡浓度
     * @param changeMode2Result 切换模式结果回调，true表示成功，false表示失败
     */
    fun changeMode2(brewRatio: Double, changeMode2Result: ((Boolean) -> Unit)?) {
        Logger.d("Morre changeMode2 切换到手冲2 brewRatio:$brewRatio")
        morreDelegate.changeMode2(brewRatio, changeMode2Result)
    }

    /**
     * 保存当前食物信息
     * <p>
     * 将当前称重的食物信息保存到MORRE设备中。
     */
    fun currentFoodSave() {
        Logger.d("Morre currentFoodSave 保存当前食物")
        morreDelegate.currentFoodSave()
    }

    /**
     * 设备归零
     * <p>
     * 对MORRE设备进行归零，将当前重量设置为零点。
     */
    fun toZero() {
        morreDelegate.toZero()
    }

    /**
     * OTA升级
     * <p>
     * 对MORRE设备进行固件升级，
     * 状态回调通过OnDFUStateListener接口通知。
     *
     * @param dfuFilePath 固件文件的路径
     * @param dfuStateListener DFU状态监听器，用于接收升级状态和进度
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // The listener is set on the helper and also handed to the delegate, so both receive the
        // same progress receiver.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        morreDelegate.startDFU(dfuFilePath,dfuStateListener)
    }

    /**
     * 智能DFU升级蓝牙设备
     * <p>
     * 对MORRE设备进行智能固件升级。
     * 
     * @param dfuFilePath 固件升级文件路径
     * @param firmwareVersion 固件版本
     * @param dfuStateListener DFU状态监听器，用于接收升级状态和进度
     */
    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        // As with startDFU, the helper's DFU listener is replaced before the upgrade begins.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        morreDelegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }
}
