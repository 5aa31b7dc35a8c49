/*
 * Sends Korre kitchen-scale commands as a singleton manager built on TorreDeviceManager. The
 * commands cover zeroing, time and unit sync, scale-side users and foods, food-management
 * sessions, eating-history sync and firmware updates. Most command methods first store the
 * caller's listener on the shared ProtocalKorreDeviceHelper and then ask the KorreDelegate to send
 * the request, so the helper's replies reach that listener. The helper holds one listener per
 * kind, so a later call of the same kind replaces the earlier caller's listener. The delegate is
 * installed when each instance is constructed, and the delegate property relies on it being a
 * KorreDelegate.
 */
package com.norveto.ppscale.business.korre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPFoodInfoInterface
import com.norveto.ppscale.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.business.torre.listener.PPCommonInterface
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import com.norveto.ppscale.vo.PPScaleSendState

class KorreDeviceManager : TorreDeviceManager() {

    /**
     * Installs the Korre delegate while the instance is being built, so the delegate property's
     * cast succeeds from the first command on.
     */
    init {
        initDelegate()
    }

    /**
     * Narrows the return type so callers reach Korre-specific listener fields without casting;
     * every manager instance gets the same shared helper, so all of them register listeners on one
     * object.
     */
    override fun getDeviceHelper(): ProtocalKorreDeviceHelper {
        return ProtocalKorreDeviceHelper.getInstance()
    }

    override fun initDelegate() {
        setDelegate(KorreDelegate.getInstanceKorre())
    }

    /**
     * Casts whatever delegate the base class holds; if a non-Korre delegate were set through
     * setDelegate, any access here throws ClassCastException.
     */
    val delegate: KorreDelegate
        get() = (getDelegate() as KorreDelegate)


    /**
     * 发送校零
     */
    fun toZero() {
        delegate.toZero()
    }

    /**同步时间
     * @param callback
     */
    fun syncTimeKorre(callback: (success: Boolean)->Unit) {
        val h = getDeviceHelper()
        // The final outcome comes through the helper's common listener, which turns a null result
        // into false before calling back.
        h?.setCommonInterface(object: PPCommonInterface {
            override fun onResult(isSuccess: Boolean?) {
                callback(isSuccess ?: false)
            }
        })
        val timestamp = System.currentTimeMillis()
        // A successful send calls nothing here, because the outcome is reported later through the
        // common listener set above; a failed send reports false at once.
        delegate.syncTimeKorre(timestamp, 0,object: PPBleSendResultCallBack{
            override fun onResult(ret: PPScaleSendState?) {
                if (ret != PPScaleSendState.PP_SEND_SUCCESS) {
                    callback(false)
                }
            }
        })
    }

    /**
     * 同步设备单位
     * @param unitType
     * @param sendResultCallBack
     */
    fun syncUnitKorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {
        delegate.syncUnitKorre(unitType, sendResultCallBack)
    }

    /**人员信息同步回调
     * @param userModel
     * @param userInfoInterface
     */
    fun syncFoodUserInfo(
        userModel: PPKorreUserModel,
        userInfoInterface: PPUserInfoInterface
    ) {
        val h = getDeviceHelper()
        // The listener is registered before the request goes out, so a reply that arrives quickly
        // is not lost.
        h?.setUserInfoInterfaceMethod(userInfoInterface);
        delegate.syncFoodUserInfoStart(userModel)
    }

    /**删除人员信息
     * @param userModel
     * @param userInfoInterface
     */
    fun deleteFoodUserInfo(
        userModel: PPKorreUserModel,
        userInfoInterface: PPUserInfoInterface
    ) {
        val h = getDeviceHelper()
        h?.setUserInfoInterfaceMethod(userInfoInterface)
        delegate.deleteFoodUserInfoStart(userModel)
    }

    /**
     * 查询所有称端用户信息
     * @param foodUserInfoInterface
     */
    fun getFoodUserList(foodUserInfoInterface: PPFoodUserInfoInterface?) {
        val h = getDeviceHelper()
        // Passing null replaces any listener set by an earlier call with null.
        h?.foodUserInfoInterface = foodUserInfoInterface
        delegate.getFoodUserListStart()
    }

    /**
     * 删除称端所有人员信息
     * @param userModel
     * @param userInfoInterface
     */
    fun deleteAllFoodUserInfo(
        userModel: PPKorreUserModel,
        userInfoInterface: PPUserInfoInterface
    ) {
        val h = getDeviceHelper()
        h?.setUserInfoInterfaceMethod(userInfoInterface)
        // Takes a user model even though every user is deleted; the model is handed to the
        // delegate unchanged.
        delegate.deleteAllFoodUserInfo(userModel)
    }

    /**
     * 设置当前称端用户信息
     * @param userModel
     * @param userInfoInterface
     */
    fun confirmCurrentFoodUser(
        userModel: PPKorreUserModel,
        userInfoInterface: PPUserInfoInterface
    )  {
        val h = getDeviceHelper()
        h?.setUserInfoInterfaceMethod(userInfoInterface)
        // Uses the same user-info listener slot as sync and delete, so the latest of these calls
        // decides who hears the reply.
        delegate.currentFoodUserinfoStart(userModel);
    }

    /**食物同步信息同步回调
     * @param foodInfo
     * @param foodInfoInterface
     */
    fun syncFoodInfo(
        foodInfo: PPKorreFoodInfo,
        foodInfoInterface: PPFoodInfoInterface?
    )  {
        val h = getDeviceHelper()
        // Food sync, list, delete, delete-all and nutrient calls all share this one food listener
        // slot.
        h?.foodInfoInterface = foodInfoInterface
        delegate.syncFoodInfoStart(foodInfo)
    }

    /**
     * 查询所有称端食物信息
     * @param foodInfoInterface
     */
    fun getFoodList(foodInfoInterface: PPFoodInfoInterface?) {
        val h = getDeviceHelper()
        h?.foodInfoInterface = foodInfoInterface
        delegate.getFoodListStart()
    }

    /**
     * 删除称端所有食物信息
     * @param foodInfoInterface
     */
    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?) {
        val h = getDeviceHelper()
        h?.foodInfoInterface = foodInfoInterface
        delegate.deleteAllFood()
    }

    /**
     * 删除称端指定食物信息
     * @param number
     * @param foodInfoInterface
     */
    fun deleteFood(
        number: Int,
        foodInfoInterface: PPFoodInfoInterface?
    )  {
        val h = getDeviceHelper()
        h?.foodInfoInterface = foodInfoInterface
        // The number is passed to the delegate unchanged, with no range check here.
        delegate.deleteFood(number)
    }

    /**
     * 选择了当前要吃的东西
     */
    fun currentFoodSave() {
        // Unlike most commands, this one registers no listener and only logs before sending.
        Logger.d("Korre currentFoodSave 保存当前食物")
        delegate.currentFoodSave()
    }

    /**开始
     * @param sendResultCallBack
     */
    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Korre startFoodManager 开始食物管理")
        // The send callback goes straight to the delegate instead of being stored on the helper.
        delegate.startFoodManager(sendResultCallBack)
    }

    /**结束
     * @param sendResultCallBack
     */
    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Korre endFoodManager 结束食物管理")
        delegate.endFoodManager(sendResultCallBack)
    }

    /**营养成分信息
     * @param foodInfo
     * @param foodInfoInterface
     */
    fun syncFoodNutrient(
        foodInfo: PPKorreFoodInfo,
        foodInfoInterface: PPFoodInfoInterface?
    ) {
        val h = getDeviceHelper()
        h?.foodInfoInterface = foodInfoInterface
        delegate.syncFoodNutrientStart(foodInfo)
    }

    /**
     * 称端用户全吃历史记录返回
     * @param userModel
     * @param foodHistoryDataInterface
     */
    fun syncUserFoodHistory(
        userModel: PPKorreUserModel,
        foodHistoryDataInterface: PPFoodHistoryDataInterface?
    ) {
        val h = getDeviceHelper()
        h?.foodHistoryDataInterface = foodHistoryDataInterface
        // The history listener is both stored on the helper and passed to the delegate, so either
        // side can deliver records to it.
        delegate.syncUserFoodHistoryStart(userModel, foodHistoryDataInterface)
    }

    /**
     * 称端单个成员的历史记录返回 同步
     * @param userModel
     * @param foodHistoryDataInterface
     */
    fun syncMemberFoodHistory(
        userModel: PPKorreUserModel,
        foodHistoryDataInterface: PPFoodHistoryDataInterface
    ) {
        val h = getDeviceHelper()
        h?.foodHistoryDataInterface = foodHistoryDataInterface
        // Here the listener is non-null, unlike the whole-user history sync, which accepts null.
        delegate.syncMemberFoodHistoryStart(userModel,foodHistoryDataInterface)
    }

    /**OTA普通升级
     * @param dfuFilePath 软件升级路径
     * @param dfuStateListener DFU 软件升级监听器
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // Storing the listener on the helper lets progress that the helper parses reach it, while
        // the delegate also receives it to start the transfer.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        delegate.startDFU(dfuFilePath, dfuStateListener)
    }

    /**OTA Smart升级  智能升级
     * @param dfuFilePath 软件升级路径
     * @param firmwareVersion 当前秤固件版本
     * @param dfuStateListener DFU 软件升级监听器
     */
    override fun startSmartDFU(
        dfuFilePath: String?, firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        // Registers the DFU listener in the same order as the plain update, but also passes the
        // scale's current firmware version to the delegate.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        delegate
                .startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one manager is created, on the first read
         * of instance, even with concurrent callers.
         */
        private val instance1: KorreDeviceManager by lazy { KorreDeviceManager() }

        val instance: KorreDeviceManager
            get() {
                return instance1
            }
    }
}
