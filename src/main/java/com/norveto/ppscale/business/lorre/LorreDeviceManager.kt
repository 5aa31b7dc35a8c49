/*
 * Exposes the Lorre food scale's commands as a single shared object built on TorreDeviceManager.
 * Each request is forwarded to a LorreDelegate, and the caller's listeners are stored on
 * ProtocalLorreDeviceHelper. Most methods first store the caller's listener on the helper and only
 * then ask the delegate to send, so an early reply already finds its listener. Each listener field
 * holds one value, so a later call replaces the listener of an earlier call that is still in
 * progress.
 */
package com.norveto.ppscale.business.lorre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPFoodInfoInterface
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.business.torre.listener.PPCommonInterface
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import com.norveto.ppscale.vo.PPScaleSendState

class LorreDeviceManager : TorreDeviceManager() {
    /**
     * Installs the Lorre delegate as soon as an instance exists; if another delegate type, or
     * none, were set, the cast in lorreDelegate would throw.
     */
    init {
        initDelegate()
    }
    companion object {
        /**
         * Created once on first access; the synchronized lazy mode makes concurrent first callers
         * share that one instance.
         */
        val instance: LorreDeviceManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LorreDeviceManager() }
    }
    /**
     * Each call returns the helper's shared instance, so the listener assignments below always
     * reach the same object.
     */
    override fun getDeviceHelper() : ProtocalLorreDeviceHelper? {
        return ProtocalLorreDeviceHelper.getInstance()
    }
    override fun initDelegate() {
        setDelegate(LorreDelegate.getInstanceLorre())
    }

    /**
     * The inherited delegate, cast to the Lorre delegate set in [initDelegate]
     */
    val lorreDelegate: LorreDelegate
        get() = getDelegate() as LorreDelegate


    /**
     * 保存当前食物
     */
    fun currentFoodSave() {
        Logger.d("Lorre currentFoodSave 保存当前食物")
        lorreDelegate.currentFoodSave()
    }

    /**
     * 同步food 营养成分值
     * @param foodInfo
     * @param foodInfoInterface
     */

    fun syncFoodNutrient(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?) {
        // Set before the delegate starts sending, so a quick reply is delivered to this listener;
        // passing null replaces any earlier listener with none.
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        lorreDelegate.syncFoodNutrientStart(foodInfo)
    }
    /**
     * 同步food info
     * @param foodInfo
     * @param foodInfoInterface
     */

    fun syncFoodInfo(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        lorreDelegate.syncFoodInfoStart(foodInfo)
    }
    /**
     * 获取food list
     * @param foodInfoInterface
     */

    fun getFoodList(foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        lorreDelegate.getFoodListStart()
    }

    /**
     * 删除食物
     * @param number
     * @param foodInfoInterface
     */

    fun deleteFood(number: Int, foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        lorreDelegate.deleteFood(number)
    }
    /**
     * 删除所有food
     * @param foodInfoInterface
     */

    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.foodInfoInterface = foodInfoInterface
        lorreDelegate.deleteAllFood()
    }

    /**
     * 同步时间到Lorre食物秤
     * @param callback true: success, false: fail
     */

    fun syncTimeLorre(callback: (isSuccess: Boolean) -> Unit) {
        // The common interface carries the scale's final answer, and a null result is reported as
        // failure.
        getDeviceHelper()?.setCommonInterface(object : PPCommonInterface {
            override fun onResult(isSuccess: Boolean?) {
                callback(isSuccess ?: false)
            }
        })
        // Sends the current time in epoch milliseconds. The send callback only reports failure: on
        // PP_SEND_SUCCESS it stays silent and the outcome comes from the common interface above,
        // while any other send state calls callback(false) right away.
        lorreDelegate.syncTimeLorre(System.currentTimeMillis(), 0, object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                    callback(false)
                }
            }
        })
    }

    fun syncUnitLorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {
        // Unlike the food methods, no helper listener is set here, so the outcome reaches the
        // caller only through sendResultCallBack.
        lorreDelegate.syncUnitLorre(unitType, sendResultCallBack)
    }

    /**
     * 设置零点
     */
    fun toZero() {
        lorreDelegate.toZero()
    }
    /**
     * start food manager
     * @param sendResultCallBack result callback
     */
    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack? = null) {
        Logger.d("Lorre startFoodManager 开始食物管理")
        // With the default null, the start command is forwarded with no result callback handed on.
        lorreDelegate.startFoodManager(sendResultCallBack)
    }

    /**
     * close food manager
     * @param sendResultCallBack result callback
     */
    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack? = null) {
        Logger.d("Lorre endFoodManager 结束食物管理")
        lorreDelegate.endFoodManager(sendResultCallBack)
    }
    /**
     * 同步member的食物历史
     * @param userModel
     * @param foodHistoryDataInterface
     */
    fun syncMemberFoodHistory(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface) {
        // The same interface is stored on the helper and also passed to the delegate.
        getDeviceHelper()?.foodHistoryDataInterface = foodHistoryDataInterface
        lorreDelegate.syncMemberFoodHistoryStart(userModel, foodHistoryDataInterface)
    }
    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        // Registers the listener on the Lorre helper before the delegate starts the update, and
        // hands the same listener to the delegate as well.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        lorreDelegate.startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // Same order as startSmartDFU, but without a firmware version.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        lorreDelegate.startDFU(dfuFilePath, dfuStateListener)
    }
}
