/*
 * Drives a food scale and its user, food, nutrient and food-history exchanges over BLE, on top of
 * the inherited TorreDelegate sending and parsing machinery. Most exchanges come in steps: a start
 * method stores its model in a field and sends a fixed command, a middle method builds a payload
 * from that field and sends it as a list, and its success callback sends the end command. The
 * middle step must therefore run after its start step, or it sends a stale or null model.
 * targetF1, targetF2 and targetF3 subscribe to the three characteristics. Incoming bytes go to
 * ProtocalKorreDeviceHelper, and targetF2 first routes auth frames to AuthManager.
 */
package com.norveto.ppscale.business.korre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthCommands
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthStarter
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

/**
 * Reuses the inherited send, MTU and auth plumbing and overrides only the helper setup and the
 * three characteristic subscriptions.
 */
class KorreDelegate : TorreDelegate(){

    companion object {
        /**
         * Kotlin lazy defaults to synchronized initialisation, so concurrent first calls still
         * build a single shared instance.
         */
        private val instance1 by lazy {
            KorreDelegate()
        }

        /**
         * Callers reach the shared delegate through this accessor, so all fields below are
         * process-wide state shared by every caller.
         */
        fun getInstanceKorre(): KorreDelegate = instance1

    }


    /**
     * Recreated in each targetF3 call and handed to every F3 notification parse, so it lives as
     * long as that subscription.
     */
    var foodScaleGeneral: LFFoodScaleGeneral? = null
    /**
     * Written by the food-user start methods and read later by syncFoodUserInfo,
     * deleteFoodUserInfo and currentFoodUserinfo.
     */
    var foodUserModel: PPKorreUserModel? = null
    /**
     * Set by both history start methods and read by the matching user-info send methods.
     */
    var userFoodListUserModel: PPKorreUserModel? = null

    /**
     * 查询用户食谱数据
     *
     * @param userModel                    用户模型
     * @param foodHistoryDataInterface 接口
     */
    fun syncUserFoodHistoryStart(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface?) {
        Logger.d("syncUserFoodHistory 开始确认同步历史数据")
        // Stored for syncUserFoodHistoryToSendUserInfo, which builds the user ID payload from this
        // field rather than from a parameter.
        userFoodListUserModel = userModel
        sendDataToF2("0E03074000", object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                // Only a failed send is reported; on success nothing else happens here, and the
                // next step is left to the caller. A null interface silently drops the failure.
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("syncUserFoodHistory 确认同步历史数据失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }

        })
    }

    /**
     * The two commands differ only in the last byte, which isSuccess selects; no callback is
     * passed, so the result of this send is not observed.
     */
    fun syncUserFoodHistoryEnd(isSuccess: Boolean) {
        Logger.d("syncUserFoodHistory 确认食物历史数据发送结束指令")
        if (isSuccess) {
            sendDataToF2("0E020A00", null)
        } else {
            sendDataToF2("0E020A01", null)
        }
    }

    fun syncUserFoodHistoryToSendUserInfo() {

        // The tag and the emptied buffer and history list are set before any bytes go out, so a
        // reply to this round starts from empty state.
        sendTag = TorreHelper.SEND_TAG_USER_FOOD_HISTORY
        protocalTorreDeviceHelper?.clearStringBuffer()
        ProtocalKorreDeviceHelper.getInstance().clearFoodHistoryList()

        Logger.d("syncUserFoodHistory 开始下发用户信息 uid:%s".format(userFoodListUserModel?.userID))
        // The user ID text is hex-encoded and padded to twice userIdMormalLen characters, so the
        // payload has a fixed length no matter how long the ID is.
        val userIdHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(userFoodListUserModel?.userID)
            , TorreHelper.userIdMormalLen * 2)
        // When the device or its mtu is null, 20 is passed to subAccordToMTU instead. The end
        // command is sent only after the whole list reports success.
        sendDataToF2List(ByteUtil.subAccordToMTU(userIdHex, currentDevice?.mtu?: 20), object: PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS){
                    Logger.d("syncUserFoodHistory 用户食物历史数据用户ID数据下发完成[App->设备]")
                    //发送完成
                    syncUserFoodHistoryToUserInfoEnd()
                }
            }
        })
    }

    /**
     * Ends the user-ID phase of the user history flow; syncUserFoodHistoryToSendUserInfo calls it
     * once the ID list has been sent.
     */
    fun syncUserFoodHistoryToUserInfoEnd(){
        Logger.d("syncUserFoodHistory 用户食物历史数据用户ID数据下发结束指令")
        sendDataToF2("0E0108", null)
    }


    /**
     * 获取用户食谱
     *
     */
    fun getFoodUserListStart() {

        Logger.d("Korre getFoodUserListStart")
        // The tag is set and the buffer cleared before the request goes out, so the reply is read
        // under SEND_TAG_FOOD_USER_LIST.
        sendTag = TorreHelper.SEND_TAG_FOOD_USER_LIST
        protocalTorreDeviceHelper?.clearStringBuffer()
        sendDataToF2("10020500", null)
    }

    /**
     * Paired with getFoodUserListStart; the command differs only in its last byte.
     */
    fun getFoodUserListEnd() {
        Logger.d("Korre getFoodUserListEnd")
        sendDataToF2("10020501", null)
    }

    /**
     * 设置用户食物调出磅上的属性
     *
     * @param userModel 用户模型
     */
    fun syncFoodUserInfoStart(userModel: PPKorreUserModel) {
        Logger.d("Korre syncFoodUserInfo 开始同步食物用户信息")
        // Only the model is stored here; syncFoodUserInfo reads it later, so calling that method
        // without this step sends whatever model was stored last.
        foodUserModel = userModel
        sendDataToF2("1003018900")
    }


    /**
     * 确认同步用户信息发送结束指令
     */
    fun syncFoodUserInfoEnd() {
        Logger.d("Korre syncFoodUserInfoEnd")
        sendDataToF2("100102", null)
    }

    /**
     * 同步食物用户信息
     */
    fun syncFoodUserInfo() {

        // Built from the stored foodUserModel; on success of the whole list, syncFoodUserInfoEnd
        // closes the exchange.
        val userInfoHex: String = KorreHelper.getSyncFoodUserInfoHex(foodUserModel)
        sendDataToF2List(ByteUtil.subAccordToMTU(userInfoHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Korre syncFoodUserInfo 用户信息发送结束")
                    syncFoodUserInfoEnd()
                }
            }

        })
    }

    /**
     * 设置食物用户同步食物
     *
     * @param foodInfo 食物信息
     */
    fun syncFoodInfoStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Korre syncUserInfo 开始同步食物信息")
        // Writes the inherited foodInfo field, which syncFoodInfo and syncFoodNutrient both read.
        this.foodInfo = foodInfo

        // On any other protocol type, foodInfo is still replaced but no command is sent and
        // nothing signals that.
        if (currentDevice?.deviceProtocolType == PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeKorre) {
            sendDataToF2("0D03014100")
        }
    }

    fun setFoodInfoEnd(){
        sendDataToF2("0D0102", null)
    }

    fun syncFoodInfo() {
        // A null foodInfo yields a null payload, which is passed on to subAccordToMTU as is.
        // setFoodInfoEnd runs only if the send succeeds.
        val foodInfoHex: String? = this.foodInfo?.let { KorreHelper.getSyncFoodInfo(it) }
        sendDataToF2List(ByteUtil.subAccordToMTU(foodInfoHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS){
                    Logger.d("Korre syncFoodInfo 食物信息发送结束")
                    setFoodInfoEnd()
                }
            }
        })
    }

    /**
     * 进入设置营养元素状态
     *
     * @param foodInfo 食物信息
     */
    fun syncFoodNutrientStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Korre syncFoodNutrient 开始同步食物信息")
        this.foodInfo = foodInfo

        if (currentDevice?.deviceProtocolType == PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeKorre)
            sendDataToF2("0F03014100")
    }

    fun setFoodNutrientEnd() {
        sendDataToF2("0F0102", null)
    }

    fun syncFoodNutrient() {
        // Uses the same KorreHelper.getSyncFoodInfo payload as syncFoodInfo; only the closing
        // command differs, here setFoodNutrientEnd.
        val foodInfoHex: String? = this.foodInfo?.let { KorreHelper.getSyncFoodInfo(it) }
        sendDataToF2List(ByteUtil.subAccordToMTU(foodInfoHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS){
                    Logger.d("Korre syncFoodNutrient 食物信息发送结束")
                    setFoodNutrientEnd()
                }
            }
        })
    }

    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack?){
        //开始设置用户食物信息
        Logger.d("Korre startFoodManager 开始食物管理")
        // The callback is forwarded so the caller learns the send result; endFoodManager uses the
        // same command with the last byte changed.
        sendDataToF2("0D020600", sendResultCallBack)
    }

    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack?){
        Logger.d("Korre endFoodManager 结束食物管理")
        sendDataToF2("0D020601", sendResultCallBack)
    }

    /**
     * 删除全部食物用户信息
     *
     * @param userModel
     */
    fun deleteAllFoodUserInfo(userModel: PPKorreUserModel) {
        // The caller's model object is kept by reference and its memberID blanked, so the caller
        // sees that change, and deleteFoodUserInfo later builds its payload from this model.
        Logger.d("deleteUserInfo userModel" + userModel.userID + "删除所有用户开始")
        //开始设置用户信息
        this.foodUserModel = userModel
        //是否为清除全部的用户
        this.foodUserModel?.memberID = ""
        // Formats twice userIdMormalLen as hex, left-pads it to four characters and reorders it
        // with hexToLittleEndianMode; the result is appended to the start command.
        val userIdLenberHex: String = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex(TorreHelper.userIdMormalLen * 2), 4
        ))
        sendDataToF2("100303$userIdLenberHex")
    }

    /**
     * Sends the same start command as deleteAllFoodUserInfo but keeps the model's memberID as
     * given.
     */
    fun deleteFoodUserInfoStart(userModel: PPKorreUserModel) {
        Logger.d("Korre deleteFoodUserInfo 删除食物用户信息 userID = ${userModel.userID} memberID = ${userModel.memberID}")
        this.foodUserModel = userModel
        val userIdLenberHex: String = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex(TorreHelper.userIdMormalLen * 2), 4
        ))
        sendDataToF2("100303$userIdLenberHex")
    }

    fun deleteFoodUserInfoEnd(){
        Logger.d("Korre deleteFoodUserInfoEnd")
        sendDataToF2("100104", null)
    }

    fun deleteFoodUserInfo() {
        // Both user and member IDs come from the stored foodUserModel, so a delete start method
        // must have run first. deleteFoodUserInfoEnd is sent only when the list send succeeds.
        val deleteSendUseridHex: String? = KorreHelper.getDeleteSendUseridHex(foodUserModel?.userID, foodUserModel?.memberID)
        Logger.v("syncUserInfo userIdHex = $deleteSendUseridHex")
        sendDataToF2List(ByteUtil.subAccordToMTU(deleteSendUseridHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    //发送完成
                    Logger.d("Korre deleteFoodUserInfo 删除用户信息发送结束")
                    deleteFoodUserInfoEnd()
                }
            }
        })
    }

    fun currentFoodUserinfoStart(userModel: PPKorreUserModel){
        Logger.d("Korre currentFoodUserinfo 下发食物当前用户信息 uid:${userModel.userID} memberId:${userModel.memberID}")
        // Stores the model for currentFoodUserinfo, which builds the ID payload from it.
        this.foodUserModel = userModel
        sendDataToF2("1003068000", null)
    }

    fun currentFoodUserinfoEnd(){
        Logger.d("Korre currentFoodUserinfoEnd")
        sendDataToF2("100107")
    }

    /**
     * 下发当前用户到料理机中
     */
    fun currentFoodUserinfo() {
        // getUseridHex takes both userID and memberID. The end command goes out only after every
        // chunk has been sent successfully.
        val userIdHex: String = KorreHelper.getUseridHex(foodUserModel?.userID, foodUserModel?.memberID)
        sendDataToF2List(ByteUtil.subAccordToMTU(userIdHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    //发送完成
                    Logger.d("Korre currentFoodUserinfo 在线测量下发食物秤用户信息结束")
                    currentFoodUserinfoEnd()
                }
            }
        })
    }

    fun deleteAllFood() {
        Logger.d("Korre deleteAllFood 删除全部食物信息")
        // Fixed delete command; deleteFood builds the same shape with the food number in place of
        // FF.
        sendDataToF2("0D0303FF00")
    }

    /**
     * 删除指定的食物
     *
     * @param number 要删除的食物编号
     */
    fun deleteFood(number: Int) {
        Logger.d("Korre deleteFood 删除食物信息 $number")
        // The number goes through decimal2Hex between the fixed prefix and suffix, so a number
        // whose decimal2Hex result is FF gives exactly the deleteAllFood command.
        sendDataToF2("0D0303" + ByteUtil.decimal2Hex(number) + "00")
    }

    /**
     * 当前食物下发
     */
    fun currentFoodSave(sendResultCallBack: PPBleSendResultCallBack?=null) {
        Logger.d("Korre currentFoodSave 保存当前食物")
        // The callback defaults to null, so callers may ignore the send result.
        sendDataToF2("0F0104", sendResultCallBack)
    }

    /**
     * 获取食物信息
     */
    fun getFoodListStart() {
        Logger.d("Korre getFoodListStart")
        // The tag and cleared buffer are in place before the list request, as in
        // getFoodUserListStart but with SEND_TAG_FOOD_LIST.
        sendTag = TorreHelper.SEND_TAG_FOOD_LIST
        protocalTorreDeviceHelper?.clearStringBuffer()
        sendDataToF2("0D020500", null)
    }

    fun getFoodListEnd() {
        Logger.d("Korre getFoodListEnd")
        sendDataToF2("0D020501", null)
    }


    /*================================================================================================================================================*/

    /**
     * 查询设备内的食谱数量和内容
     */
    fun syncUserFoodHistory() {
        Logger.d("syncUserFoodHistory 获取设备食物历史数据")
        // A single command with no callback; the result of the send is not observed here.
        sendDataToF2("0E0109", null)
    }

    /**
     * 开始确认同步成员食物历史数据
     *
     * @param userModel                用户模型
     * @param foodHistoryDataInterface 接口
     */
     fun syncMemberFoodHistoryStart(userModel: PPKorreUserModel?,foodHistoryDataInterface: PPFoodHistoryDataInterface) {
        Logger.d("syncMemberFoodHistory 开始确认同步历史数据")
        // The model may be null here, unlike the user variant; syncMemberFoodHistoryToSendUserInfo
        // then builds its payload from null IDs.
        userFoodListUserModel = userModel
        // Uses a different start command from syncUserFoodHistoryStart, and only a failed send
        // reaches monitorHistoryFail.
        sendDataToF2("0E03018000", object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("syncUserFoodHistory 确认同步历史数据失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }

        })
    }

    /**
     * 获取设备食物历史数据
     */
    fun syncMemberFoodHistory(){
        Logger.d("syncMemberFoodHistory 获取设备食物历史数据")
        sendDataToF2("0E0103", null)
    }

    /**
     * 确认食物历史数据发送结束指令
     */
    fun syncMemberFoodHistoryEnd() {
        Logger.d("syncMemberFoodHistory 确认食物历史数据发送结束指令")
        sendDataToF2("0E0104", null)
    }

    /**
     * 下发用户信息
     */
    fun syncMemberFoodHistoryToSendUserInfo(){
        // Uses SEND_TAG_MEMBER_FOOD_HISTORY so this round's replies are kept apart from the user
        // history round, and clears the same buffer and list first.
        sendTag = TorreHelper.SEND_TAG_MEMBER_FOOD_HISTORY
        protocalTorreDeviceHelper?.clearStringBuffer()
        ProtocalKorreDeviceHelper.getInstance().clearFoodHistoryList()

        Logger.d("syncMemberFoodHistory 开始下发用户信息 uid:%s".format(userFoodListUserModel?.userID))
        // Unlike the user variant, which pads only the user ID, this payload comes from
        // getUseridHex with both user and member IDs.
        val userIdHex: String = KorreHelper.getUseridHex(userFoodListUserModel?.userID, userFoodListUserModel?.memberID)
        sendDataToF2List(ByteUtil.subAccordToMTU(userIdHex, currentDevice?.mtu?: 20), object : PPBleSendResultCallBack{

            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {

                    Logger.d("syncMemberFoodHistory 用户食物历史数据用户ID数据下发完成[App->设备]")
                    //发送完成
                    syncMemberFoodHistoryToUserInfoEnd()
                }

            }

        })
    }

    /**
     * Ends the member user-ID phase; it is reached from the list-send success callback above.
     */
    fun syncMemberFoodHistoryToUserInfoEnd(){
        Logger.d("syncMemberFoodHistory 用户食物历史数据用户ID数据下发结束指令")
        sendDataToF2("0E0102", null)
    }

    /**
     * 同步时间
     *
     * @param timeMills      毫秒数
     * @param timeType       时间格式
     * @param resultCallBack 同步结果回调
     */
    fun syncTimeKorre(timeMills: Long, timeType: Int, resultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Korre syncTimeKorre 同步时间")
        // Adds only logging; the time command itself comes from the inherited syncTime24Hour.
        super.syncTime24Hour(timeMills, timeType, resultCallBack)
    }

    fun syncUnitKorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {

        Logger.d("Korre syncUnitKorre unitType:$unitType")
        // The unit is mapped to an integer by UnitUtil.ppKorreUnitToInt, hex-formatted and
        // appended to a fixed prefix.
        val syncUnitInfoHex = """050201%s""".format(ByteUtil.decimal2Hex(UnitUtil.ppKorreUnitToInt(unitType)))
        // Unit changes go out on F1, not on F2 like the food commands, and the caller's callback
        // gets the result.
        sendDataToF1(syncUnitInfoHex, sendResultCallBack)
    }

    /**
     * 归零
     */
    fun toZero() {
        Logger.d("Korre toZero 开始归零")
        // Also sent on F1 with no callback, so the outcome is not reported.
        sendDataToF1("5000", null)
    }
    /*================================================================================================================================================*/

    init {
        Logger.e("liyp_ KorreDelegate")
        // Runs once per construction, so the shared instance has its parsing helper before any
        // subscription delivers data.
        initDeviceHelper()
    }
    override fun initDeviceHelper() {
        Logger.e("liyp_ initDeviceHelper")
        // Points the inherited helper field at the Korre helper, so inherited code such as
        // clearStringBuffer acts on the same singleton that the notify handlers call directly.
        protocalTorreDeviceHelper = ProtocalKorreDeviceHelper.getInstance()
    }

    override fun targetF1(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        // Both guards return before the shared UUID fields are touched, so a failed call leaves
        // the earlier values in place.
        if (currentDevice == null) {
            Logger.e("Borre targetF1 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Korre targetF1 mBleClient is null")
            return
        }

        // These inherited fields are shared state, and the callbacks below read them when they
        // fire, not when they are registered.
        serverUUID = service
        characterUUID1 = character
        mBleClient?. run {
            notify(currentDevice?.deviceMac, serverUUID, characterUUID1, object: BleNotifyResponse{
                override fun onResponse(code: Int) {
                    Logger.d("Korre targetF1 onResponse  code = $code")
                }

                override fun onNotify(
                    uuid: UUID,
                    uuid1: UUID,
                    bytes: ByteArray
                ) {
                    val hexStr = ByteUtil.byteToString(bytes)
                    Logger.d("Korre targetF1 onNotify1  mac = ${currentDevice?.deviceMac} value = $hexStr")
                    // Every F1 notification is converted to a hex string and parsed with
                    // characterUUID1 as the source characteristic.
                    ProtocalKorreDeviceHelper.getInstance().analyticalData(hexStr!!, currentDevice, characterUUID1!!)
                }

            })

        }
        mBleClient?. run {
            // If the read fails or the device was cleared before it returns, the result is
            // dropped. Otherwise the characteristic bytes are turned into text and stored as
            // calculateVersion.
            read(currentDevice?.deviceMac, serverUUID, characterUUID1) { code, data ->
                if (currentDevice == null || code != BluetoothClient.REQUEST_SUCCESS) return@read
                val normalStr = ByteUtil.byteToString(data)
                Logger.d("Korre 计算版本号 = $normalStr")
                val strArray = ByteUtil.hexStringToString(normalStr)
                Logger.d("Korre 计算版本号Str = $strArray")
                currentDevice?.calculateVersion = strArray
            }

        }
    }

    override fun targetF2(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        // Same guards as targetF1; with either missing, no subscription, auth or MTU request
        // starts.
        if (currentDevice == null) {
            Logger.e("Korre targetF2 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Korre targetF2 mBleClient is null")
            return
        }

        serverUUID = service
        characterUUID2 = character
        mBleClient?.run {
            notify(
                currentDevice?.deviceMac, serverUUID, characterUUID2, object : BleNotifyResponse {
                    override fun onResponse(code: Int) {
                        Logger.d("Korre targetF2 onResponse code = $code")

                        // Runs once the notify request answers, whatever its code. With needAuth
                        // set, the listener and device MAC are set before AuthStarter.start and
                        // the key is sent, so replies reach onAuthListenerKorre.
                        if(currentDevice?.needAuth == true) {
                            AuthManager.getInstance().setListener(onAuthListenerKorre)
                            Logger.d("开始鉴权")
                            ValueFormatter.textBuilder.deviceMac = currentDevice?.deviceMac
                            AuthStarter.start()
                            sendDataToF2List(AuthCommands.commands.authKey, null)
                        } else {
                            Logger.d("Korre requestMtu 开始请求mtu")
                            // Without auth, the MTU request follows directly; with auth, it waits
                            // until onAuthResult reports success, so both paths end at the same
                            // request.
                            mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
                        }

                    }

                    override fun onNotify(uuid: UUID, uuid1: UUID, bytes: ByteArray) {
                        // Every F2 notification, auth or not, refreshes this shared timestamp
                        // before dispatch.
                        TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                        //权鉴模块，若首字节为c1/c3/c5，则直接将数据全权交予AuthManager处理
                        when ((bytes[0].toInt() and 0xFF)) {
                            // The first byte is masked because Kotlin bytes are signed: 0xC1
                            // arrives as -63, and -63 and 0xFF gives 193, which matches 0xC1.
                            0xC1, 0xC3, 0xC5 -> {
                                AuthManager.getInstance().receive(bytes)
                            }

                            // This is decimal 11, that is 0x0B; these frames go to
                            // analyticalDFUData as raw bytes rather than as a hex string.
                            11 -> {
                                //这里为DFU的数据传输，特殊处理
                                Logger.d("Korre targetF2 onNotify2  mac = ${currentDevice?.deviceMac} DFU数据传输ACK[设备 ->APP]")
                                ProtocalKorreDeviceHelper.getInstance().analyticalDFUData(bytes, currentDevice, characterUUID2)
                            }
                            else -> {
                                val hexStr: String? = ByteUtil.byteToString(bytes)
                                ProtocalKorreDeviceHelper.getInstance().analyticalData(hexStr!!, currentDevice, characterUUID2!!)
                            }
                        }
                    }
                }
            )
        }
    }


    /**
     * Set as the AuthManager listener in targetF2. The token is sent when AuthManager asks for it,
     * and the handshake ends in onAuthResult.
     */
    val onAuthListenerKorre: AuthCallback = object : AuthCallback {
        override fun startAuthToken() {
            sendDataToF2List(AuthCommands.commands.authToken, null)
        }

        // The key result is ignored here; only the final auth result changes what happens next.
        override fun onAuthKeyResult(isValid: Boolean) {}

        override fun onAuthResult(isSuccess: Boolean) {
            if(isSuccess){
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                // On success, the same MTU request as the no-auth path in targetF2 is made.
                mBleClient?.requestMtu(
                    currentDevice?.deviceMac,
                    TorreHelper.normalMtuLen,
                    mtuResponse
                )
            } else {
                // On failure, no MTU request is made and the inherited authFailed handles the
                // outcome.
                authFailed()
            }
        }
    }

    override fun targetF3(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        if (currentDevice == null) {
            Logger.e("Korre targetF3 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Korre targetF3 mBleClient is null")
            return
        }

        serverUUID = service
        characterUUID3 = character
        // A fresh object with unit set to grams replaces any earlier one, so results parsed before
        // this call are not carried into the new subscription.
        foodScaleGeneral = LFFoodScaleGeneral()
        foodScaleGeneral?. run {
            unit = PPUnitType.PPUnitG
        }

        notifyOrIndicate(
            currentDevice?.deviceMac, serverUUID, characterUUID3, property, object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("Korre targetF3 onResponse  code = $code")
                }

                override fun onNotify(uuid: UUID, uuid1: UUID, bytes: ByteArray) {
                    Logger.d("Korre targetF3 onNotify  mac = ${currentDevice?.deviceMac} value = ${ByteUtil.byteToString(bytes)}")

                    // The food scale object from this call is passed to every F3 notification
                    // parse along with the current device and characterUUID3.
                    ProtocalKorreDeviceHelper.getInstance().analyticalDataKorre(ByteUtil.byteToString(bytes)!!, currentDevice!!, characterUUID3!!, foodScaleGeneral)
                }

            }
        )

    }

}
