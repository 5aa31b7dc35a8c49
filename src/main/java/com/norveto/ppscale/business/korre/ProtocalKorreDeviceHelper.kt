/*
 * Parses the notification packets from a kitchen food scale and turns them into callbacks,
 * building on the Torre helper it extends. Packets arrive as hex strings. analyticalDataKorre
 * routes each packet by its Bluetooth characteristic: fff1 goes to the RGB light parser, fff2 goes
 * to the base F2 handler, and anything else goes to the weight and zeroing parser. In the food
 * protocol, multi-packet transfers work in stages. Continuation packets (first byte "00") append
 * their payload to stringBuffer while delegate.sendTag names the running request. A later "end"
 * packet parses the whole buffer into food records, user lists or history items. Each step of the
 * food-list, food-info, user and history handshakes is acknowledged by a reply whose result byte
 * either tells the delegate to send the next stage or reports failure to the matching listener.
 */
package com.norveto.ppscale.business.korre

import android.text.TextUtils

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPFoodInfoInterface
import com.norveto.ppscale.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel

import java.util.ArrayList
import java.util.UUID

/**
 * Every parse method reads fixed character ranges of the hex string, two characters per byte.
 * Chars 0–2 hold the command, 2–4 a sequence or length byte, 4–6 the subcommand and 6–8 the result
 * code. A packet shorter than the range a branch reads makes substring throw.
 */
class ProtocalKorreDeviceHelper : ProtocalTorreDeviceHelper() {

    /**
     * Listeners are nullable, and every callback site skips the call when its listener is null, so
     * unset listeners simply drop results.
     */
    var foodUserInfoInterface: PPFoodUserInfoInterface? = null
    var foodHistoryDataInterface: PPFoodHistoryDataInterface? = null
    var foodInfoInterface: PPFoodInfoInterface? = null
    var dataChangeListener: FoodScaleDataChangeListener? = null

    companion object {
        /**
         * The instance is created by lazy on the first getInstance call, and that same object is
         * returned from then on.
         */
        private val instance1: ProtocalKorreDeviceHelper by lazy { ProtocalKorreDeviceHelper() }

        fun getInstance(): ProtocalKorreDeviceHelper {
            return instance1
        }
    }

    /**
     * Cleared by clearFoodHistoryList.
     */
    var foodHistoryList: ArrayList<PPKorreFoodInfo> = ArrayList()

    var TAG: String = "Korre "

    /**
     * Narrows the base delegate to the Korre one, so the sendTag checks and the next-stage
     * requests here all go to that singleton.
     */
    override fun getDelegate(): KorreDelegate {
        return KorreDelegate.getInstanceKorre()
    }


    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e("$TAG startMeasure 启动测量")
    }

    /**
     * setDeviceModel runs first because the weight and history parsers read deviceModel's accuracy
     * type to decide whether raw values are divided by ten. The UUID is matched by substring, so
     * any characteristic whose text contains "0000fff1" or "0000fff2" is routed there. Everything
     * else, including unknown characteristics, falls to protocoDataF3Korre.
     */
    fun analyticalDataKorre(reciveData: String, deviceModel: PPDeviceModel, characterUUID: UUID, foodScaleGeneral: LFFoodScaleGeneral?) {
        setDeviceModel(deviceModel)
        if (characterUUID.toString().contains("0000fff1")) {
            Logger.d("protocoDataF1---------  reciveData---------  $reciveData")
            protocoDataF1(reciveData)
            return
        }
        if (characterUUID.toString().contains("0000fff2")) {
            super.protocoDataF2(reciveData)
            return
        }
        protocoDataF3Korre(reciveData, foodScaleGeneral)
    }

    fun clearFoodHistoryList() {
        foodHistoryList.clear()
        Logger.d("$TAG clearFoodHistoryList local cache")
    }


    /**
     * Handles only the RGB light replies. Every other command byte is passed to the base class's
     * F1 parser.
     */
    override fun protocoDataF1(reciveData: String) {
        val frontByte = reciveData.substring(0, 2)
        when (frontByte) {
            "39" -> {
                val mode = reciveData.substring(4, 6)
                // result starts at 0, so a mode byte other than "00" or "01" also reports 0 to
                // setRGBCallBack.
                var result = 0;
                when (mode) {
                    "00" -> {
                        Logger.d(TAG + " rgbBack 设置RGB显示模式：设置成功")
                        result = 0;
                    }
                    "01" -> {
                        Logger.d(TAG + " rgbBack 设置RGB显示模式：设置失败")
                        result = 1;
                    }
                    else -> {
                        Logger.d(TAG + " rgbBack 设置RGB显示模式：获取成功")
                    }
                }
                modeChangeInterface?.setRGBCallBack(result)

            }
            "45" -> {
                // Mode and function are single bytes converted from hex, for example "0A" becomes
                // 10. The colour, flash-speed and sleep fields are each three bytes (six hex
                // chars) and are passed on as raw hex strings without decoding.
                val Mode = reciveData.substring(4, 6).toInt(16)
                val modeFunction = reciveData.substring(6, 8).toInt(16)
                val colorList = reciveData.substring(8, 14)
                val flashSpeed = reciveData.substring(14, 20)
                val sleepList = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(Mode,modeFunction,colorList,flashSpeed,sleepList)
            }
            else -> super.protocoDataF1(reciveData)
        }


    }


    /**
     * Anything other than a continuation packet is logged at info level. Continuation packets are
     * logged per branch at verbose level, so long transfers do not flood the info log.
     */
    override fun protocoDataF2(reciveData: String) {
        val frontByte = reciveData.substring(0, 2)
        if("00" != frontByte){
            Logger.i("protocoDataF2--------- reciveData---------  ${reciveData}")
        }
        when (frontByte) {
            "00" -> {
                // A continuation packet carries no type of its own. The delegate's current sendTag
                // decides which transfer it belongs to. Unknown tags fall back to the base
                // handler.
                when (delegate?.sendTag) {
                    TorreHelper.SEND_TAG_FOOD_LIST -> {
                        Logger.v("protocoDataF2--------- reciveData---------  ${reciveData}")
                        // The first two bytes (command and sequence) are dropped and only the
                        // payload from char 4 on is buffered.
                        val receiverData = reciveData.substring(4)
                        stringBuffer?.append(receiverData)
                    }
                    TorreHelper.SEND_TAG_MEMBER_FOOD_HISTORY -> {
                        Logger.v("protocoDataF2--------- reciveData---------  ${reciveData}")
                        val receiverData = reciveData.substring(4)
                        stringBuffer?.append(receiverData)
                    }
                    TorreHelper.SEND_TAG_USER_FOOD_HISTORY -> {
                        // The sequence byte is used to drop repeated packets. A number already in
                        // numberList is skipped, and so is every packet when numberList is null.
                        // For example, receiving sequence "03" twice appends its payload once.
                        val number = reciveData.substring(2, 4)
                        val list = numberList
                        if (list == null || list.contains(number)) {
                            Logger.d("被过滤掉的历史数据原始数据： reciveData： $reciveData")
                        } else {
                            Logger.d("食物历史数据原始数据： reciveData： $reciveData")
                            list.add(number)
                            val receiverData = reciveData.substring(4)
                            stringBuffer?.append(receiverData)
                        }
                    }
                    TorreHelper.SEND_TAG_FOOD_USER_LIST -> {
                        Logger.v("protocoDataF2--------- reciveData---------  ${reciveData}")
                        val receiverData = reciveData.substring(4)
                        stringBuffer?.append(receiverData)
                    }
                    else -> super.protocoDataF2(reciveData)
                }
            }
            "0D" -> when (reciveData.substring(4, 6)) {
                "01" -> if (reciveData.substring(6, 8) == "00") {
                    Logger.d("syncFoodInfo 开始食物信息确认成功")
                    // A successful start acknowledgement makes the delegate send the food data
                    // itself. The "02" reply that follows reports the outcome.
                    delegate?.syncFoodInfo()
                } else {
                    Logger.d("syncFoodInfo 开始食物信息确认失败")
                    foodInfoInterface?.syncFoodInfoFail()
                }
                "02" -> when (reciveData.substring(6, 8)) {
                    "00" -> {
                        Logger.d("syncFoodInfo 食物数据设置成功")
                        foodInfoInterface?.syncFoodInfoSuccess()
                    }
                    "01" -> {
                        Logger.d("syncFoodInfo 食物信息设置失败")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "02" -> {
                        Logger.d("syncFoodInfo 食物信息失败，称端用户选择中")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "03" -> {
                        Logger.d("syncFoodInfo 食物信息设置成功，需要同步昵称字模数据")
                        // Result "03" calls syncFoodInfoFail even though it is a separate result
                        // code.
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "04" -> {
                        Logger.d("syncFoodInfo 食物信息设置失败，称端已存满")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "FF" -> {
                        Logger.d("syncFoodInfo 数据总长度为0或接收长度与总长度不匹配")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                }
                "03" -> if (reciveData.substring(6, 8) == "00") {
                    Logger.d("deleteFoodInfo 删除食物成功")
                    foodInfoInterface?.deleteFoodInfoSuccess()
                } else {
                    Logger.d("deleteFoodInfo 删除食物失败")
                    foodInfoInterface?.deleteFoodInfoFail()
                }
                "05" -> if (reciveData.substring(6, 8) == "01") {
                    // Result "01" marks the end of the food-list transfer. The delegate is told
                    // first, then the buffered payload is parsed.
                    Logger.d("getFoodList 结束")
                    delegate?.getFoodListEnd()
                    val result = stringBuffer

                    // A missing or empty buffer still produces a callback, with an empty list, so
                    // the caller is never left waiting.
                    if (result == null || result.isEmpty() ) {
                        Logger.e("秤端没有食物数据")
                        foodInfoInterface?.getFoodNumberList(ArrayList<PPKorreFoodInfo>())
                        return
                    }
                    val data = result.toString()

                    val settingModeList = mutableListOf<PPKorreFoodInfo>()
                    // The first payload byte is the record count. Each record is 42 hex chars: a
                    // 1-byte food number followed by a 20-byte remote id string. With count "02",
                    // records are read from hexStr[0,42) and hexStr[42,84).
                    val number = data.substring(0, 2).toInt(16)
                    Logger.d("getFoodList number: $number")
                    val hexStr = data.substring(2)
                    for (i in 0 until number) {
                        val foodNumberHex = hexStr.substring(i * (40 + 2), (i + 1) * (40 + 2))
                        val foodInfo = PPKorreFoodInfo()
                        foodInfo.foodNo = ByteUtil.hexToTen(foodNumberHex.substring(0, 2))
                        foodInfo.foodRemoteId = ByteUtil.hexStringToString(foodNumberHex.substring(2))
                        settingModeList.add(foodInfo)
                    }
                    foodInfoInterface?.getFoodNumberList(settingModeList)
                } else {
                    Logger.e("getFoodList 失败")
                }
            }
            "0E" -> processFoodHistoryData(reciveData)
            "0F" -> when (reciveData.substring(4, 6)) {
                "01" -> if (reciveData.substring(6, 8) == "00") {
                    Logger.d("syncFoodNutrient 开始食物信息确认成功")
                    // This is the same two-step handshake as food info. An acknowledged start
                    // makes the delegate send the nutrient data, and the "02" result codes are
                    // reported through the same foodInfoInterface callbacks.
                    delegate?.syncFoodNutrient()
                } else {
                    Logger.d("syncFoodNutrient 开始食物信息确认失败")
                    foodInfoInterface?.syncFoodInfoFail()
                }
                "02" -> when (reciveData.substring(6, 8)) {
                    "00" -> {
                        Logger.d("syncFoodNutrient 食物数据设置成功")
                        foodInfoInterface?.syncFoodInfoSuccess()
                    }
                    "01" -> {
                        Logger.d("syncFoodNutrient 食物信息设置失败")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "02" -> {
                        Logger.d("syncFoodNutrient 食物信息失败，称端用户选择中")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "03" -> {
                        Logger.d("syncFoodNutrient 食物信息设置成功，需要同步昵称字模数据")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "04" -> {
                        Logger.d("syncFoodNutrient 食物信息设置失败，称端已存满")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                    "FF" -> {
                        Logger.d("syncFoodNutrient 数据总长度为0或接收长度与总长度不匹配")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                }
            }
            "10" -> when (reciveData.substring(4, 6)) {
                "01" -> if (reciveData.substring(6, 8) == "00") {
                    delegate?.syncFoodUserInfo()
                } else {
                    userInfoInterface?.syncUserInfoFail()
                }
                "02" -> if (reciveData.substring(6, 8) == "00") {
                    userInfoInterface?.syncUserInfoSuccess()
                } else {
                    userInfoInterface?.syncUserInfoFail()
                }
                "03" -> if (reciveData.substring(6, 8) == "00") {
                    delegate?.deleteFoodUserInfo()
                } else {
                    foodInfoInterface?.syncFoodInfoFail()
                }
                "04" -> if (reciveData.substring(6, 8) == "00") {
                    // The reply has no user fields, so the deleted user's ids are rebuilt from
                    // delegate.foodUserModel, the user the delete request was made for.
                    val userModel: PPUserModel = PPUserModel.Builder().setUserID(delegate?.foodUserModel?.userID).setMemberId(delegate?.foodUserModel?.memberID).build()
                    userInfoInterface?.deleteUserInfoSuccess(userModel)
                } else {
                    val userModel: PPUserModel = PPUserModel.Builder().setUserID(delegate?.foodUserModel?.userID).setMemberId(delegate?.foodUserModel?.memberID).build()
                    userInfoInterface?.deleteUserInfoFail(userModel)
                }
                "05" -> if (reciveData.substring(6, 8) == "01") {
                    // Here "01" (not "00") is the success code, meaning the user list is complete
                    // and stringBuffer can be parsed.
                    receiverUserInfoList()
                } else {
                    Logger.d("getFoodUserList 失败")
                    foodUserInfoInterface?.getFoodUserListFail()
                }
                "06" -> if (reciveData.substring(6, 8) == "00") {
                    delegate?.currentFoodUserinfo()
                } else {
                    userInfoInterface?.confirmCurrentUserInfoFail()
                }
                "07" -> if (reciveData.substring(6, 8) == "00") {
                    userInfoInterface?.confirmCurrentUserInfoSuccess()
                } else {
                    userInfoInterface?.confirmCurrentUserInfoFail()
                }
            }
            else -> super.protocoDataF2(reciveData)
        }
    }

    /**
     * 协议数据F3解析 重量数据和置零操作
     */
    fun protocoDataF3Korre(reciveData: String?, foodScaleGeneral: LFFoodScaleGeneral?) {
        // A null packet gives a null head, so no branch matches and nothing happens.
        val protocolHead = reciveData?.substring(0, 2)
        when (protocolHead) {
            "12" -> {
                onWeightDataProtocal(reciveData!!, foodScaleGeneral)
            }
            "13" -> {
                val deviceStatus = reciveData!!.substring(4, 6)
                val clearStatus = reciveData.substring(6, 8)
                // Zeroing replies are reported only when the device status byte is "01". Clear
                // status "02" reports success and "03" reports failure. Other values are ignored.
                if (deviceStatus == "01") {
                    when (clearStatus) {
                        "02" -> {
                            dataChangeListener ?: return
                            dataChangeListener!!.zeroClearing(true, deviceModel)
                        }
                        "03" -> {
                            dataChangeListener ?: return
                            dataChangeListener!!.zeroClearing(false, deviceModel)
                        }
                    }
                }
            }

        }
    }

    /**
     * Splits the buffered member history into 140-char records, the fixed size onFoodHistorySync
     * expects. Leftover characters that do not fill a record are ignored, so 300 chars yield two
     * records. The end callback fires whether or not any record was parsed.
     */
    fun onReceiverMemberFoodHistoryEnd() {
        stringBuffer?.let {
            val results = it.toString()
            val number = results.length / 140
            Logger.d("syncMemberFoodHistory 收到历史数据为：$number 条")
            for (i in 0 until number) {
                val result = results.substring(i * 140, (i + 1) * 140)
                onFoodHistorySync(result)
            }
        }
        foodHistoryDataInterface ?: return
        foodHistoryDataInterface!!.monitorHistoryEnd(deviceModel)
    }


    /**
     * One 70-byte history record, read in this order: 4-byte time, unit byte, food number byte,
     * 20-byte remote id, 4-byte weight, then ten 4-byte nutrient values (calories through sodium),
     * ending at char 140. memberId is accepted but not read here.
     */
    fun onFoodHistorySync(itemHex: String, memberId: String? = "") {
        val foodHistoryModel: PPKorreFoodInfo = PPKorreFoodInfo()

        val hisTime = itemHex.substring(0, 8)
        Logger.d("syncUserFoodHistory item timeHex = $hisTime")
        val timestamp = TorreHelper.getTimeL(hisTime)
        // A timestamp below the threshold means the scale clock was never set. The record is
        // dropped before any parsing or callback.
        if (timestamp < ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME_TORRE) {
            Logger.e("历史数据时间错误，请先给设备配置时间")
            return
        }

        val unitHex = itemHex.substring(8, 10)
        val unit = UnitUtil.unitKorre2PPUnit(ByteUtil.hexToByte(unitHex)[0])

        val history_time = TorreHelper.getTime(hisTime)


        val foodNumber: String = itemHex.substring(10, 12)
        foodHistoryModel.foodNo = ByteUtil.hexToTen(foodNumber)

        val foodRemoteIdHex: String = itemHex.substring(12, 52)
        val foodRemoteId: String = ByteUtil.hexStringToString(foodRemoteIdHex)
        Logger.d("syncUserFoodHistory item foodRemoteIdHex = $foodRemoteIdHex")
        foodHistoryModel.foodRemoteId = foodRemoteId

        val weight: String = itemHex.substring(52, 60)
        val weight_double: Double
        // Weight follows the device accuracy. A raw value of 1234 becomes 123.4 on 0.1 g scales
        // and stays 1234.0 otherwise.
        if (deviceModel?.deviceAccuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            weight_double = KorreHelper.getWeightKgInt(weight) * 1.0 / 10
        } else {
            weight_double = KorreHelper.getWeightKgInt(weight) * 1.0
        }
        foodHistoryModel.foodWeight = weight_double

        val calories: String = itemHex.substring(60, 68)
        // Every nutrient is stored in tenths regardless of accuracy, so a raw 55 becomes 5.5.
        val calories_double: Double = (KorreHelper.getWeightKgInt(calories) * 1.0 / 10)
        val proteinHex: String = itemHex.substring(68, 76)
        val protein_double: Double = (KorreHelper.getWeightKgInt(proteinHex) * 1.0 / 10)
        val totalFatHex: String = itemHex.substring(76, 84)
        val totalFat_double: Double = (KorreHelper.getWeightKgInt(totalFatHex) * 1.0 / 10)

        val saturatedFatHex: String = itemHex.substring(84, 92)
        val saturatedFat_double: Double = (KorreHelper.getWeightKgInt(saturatedFatHex) * 1.0 / 10)

        val transFatHex: String = itemHex.substring(92, 100)
        val transFat_double: Double = (KorreHelper.getWeightKgInt(transFatHex) * 1.0 / 10)

        val totalCarbohydratesHex: String = itemHex.substring(100, 108)
        val totalCarbohydrates_double: Double = (KorreHelper.getWeightKgInt(totalCarbohydratesHex) * 1.0 / 10)
        val dietaryFiberHex: String = itemHex.substring(108, 116)
        val dietaryFiber_double: Double = (KorreHelper.getWeightKgInt(dietaryFiberHex) * 1.0 / 10)
        val sugarsHex: String = itemHex.substring(116, 124)
        val sugars_double: Double = (KorreHelper.getWeightKgInt(sugarsHex) * 1.0 / 10)

        val cholesterolHex: String = itemHex.substring(124, 132)
        val cholesterol_double: Double = (KorreHelper.getWeightKgInt(cholesterolHex) * 1.0 / 10)

        val sodiumHex: String = itemHex.substring(132, 140)
        val sodium_double: Double = (KorreHelper.getWeightKgInt(sodiumHex) * 1.0 / 10)

        foodHistoryModel.calories = calories_double
        foodHistoryModel.protein = protein_double
        foodHistoryModel.totalFat = totalFat_double
        foodHistoryModel.saturatedFat = saturatedFat_double
        foodHistoryModel.transFat = transFat_double
        foodHistoryModel.totalCarbohydrates = totalCarbohydrates_double
        foodHistoryModel.dietaryFiber = dietaryFiber_double
        foodHistoryModel.sugars = sugars_double
        foodHistoryModel.cholesterol = cholesterol_double
        foodHistoryModel.sodium = sodium_double

        // The same weight is stored both in foodInfo and in lfWeightKg. The record is reported
        // together with the formatted history time from TorreHelper.getTime.
        val scaleData = LFFoodScaleGeneral()
        scaleData.foodInfo = foodHistoryModel
        scaleData.unit = unit
        scaleData.lfWeightKg = weight_double
        scaleData.timeStamp = timestamp
        foodHistoryDataInterface ?: return
        foodHistoryDataInterface!!.monitorHistoryData(scaleData, history_time)


    }


    /**
     * Drives the history handshakes by subcommand. Member history uses "01" confirm, "02" user
     * info acknowledged and "04" end. User history uses "07" confirm, "08" user id acknowledged
     * and "0A" batch end. Each success tells the delegate to send the next request, and each
     * failure reports monitorHistoryFail.
     */
    fun processFoodHistoryData(receiverData: String) {
        val historyHead = receiverData.substring(4, 6)
        when (historyHead) {
            "01" -> {
                val identify = receiverData.substring(6, 8)
                when (identify) {
                    "00" -> {
                        Logger.d("syncMemberFoodHistory 确认同步历史数据成功")
                        delegate?.syncMemberFoodHistoryToSendUserInfo()
                    }
                    else -> {
                        Logger.e("syncMemberFoodHistory 确认同步历史数据失败")
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryFail()
                    }
                }
            }
            "02" -> {
                val identify = receiverData.substring(6, 8)
                when (identify) {
                    "00" -> {
                        Logger.d("syncMemberFoodHistory 历史数据用户信息确认发送成功")
                        delegate?.syncMemberFoodHistory()
                    }
                    else -> {
                        Logger.e("syncMemberFoodHistory 历史数据用户信息确认发送失败")
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryFail()
                    }
                }
            }
            "04" -> {
                delegate?.syncMemberFoodHistoryEnd()
                // The delegate is told the transfer ended before the buffered records are parsed
                // and reported.
                onReceiverMemberFoodHistoryEnd()
            }
            "07" -> {
                val identify = receiverData.substring(6,  8)
                when(identify){
                    "00" ->{
                        delegate?.syncUserFoodHistoryToSendUserInfo()
                    }
                    "01" -> {
                        Logger.e("syncUserFoodHistory 接收失败")
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryFail()
                    }
                }
            }
            "08" -> {
                val identify = receiverData.substring(6,  8)
                when (identify) {
                    "00" -> {
                        Logger.d("syncUserFoodHistory 用户历史数据用户ID数据下发 接收完成")
                        delegate?.syncUserFoodHistory()
                    }
                    "01" -> {
                        Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 接收失败")
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryFail()
                    }
                    "02" -> {
                        Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 用户未找到")
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryFail()
                    }
                }
            }
            "0A" -> {
                val end = receiverData.substring(6, 8)
                // The buffer is read and cleared on every batch end, so each user's batch is kept
                // as one string in historyList until the final batch arrives.
                val result = stringBuffer.toString()
                clearStringBuffer()
                // An empty batch ends the whole sync at once only when it is the last batch and
                // nothing was collected before it.
                if (result.isEmpty() && end != "00" && historyList.isEmpty()) {
                    delegate?.syncUserFoodHistoryEnd(true)
                    Logger.e("syncUserHistory 历史数据为空")
                    foodHistoryDataInterface ?: return
                    foodHistoryDataInterface!!.monitorHistoryEnd(deviceModel)
                } else {
                    if (result.isNotEmpty()) historyList.add(result)

                    // An end flag of "00" means more users' batches follow, so parsing is
                    // deferred. Any other value means the transfer is finished and every collected
                    // batch is parsed.
                    if (end == "00") {
                        Logger.d("syncUserFoodHistory 当前用户历史数据发送完成")
                    } else {
                        delegate?.syncUserFoodHistoryEnd(true)
                        Logger.d("syncUserFoodHistory 历史数据全部接收完成")
                        if (!historyList.isEmpty()) {
                            for (itemHex in historyList) {
                                itemHex ?: continue
                                onUserFoodHistorySync(itemHex)
                            }
                        } else {
                            Logger.d("syncUserHistory 当前历史数据为空")
                        }
                        historyList.clear()
                        foodHistoryDataInterface ?: return
                        foodHistoryDataInterface!!.monitorHistoryEnd(deviceModel)
                    }
                }
            }
        }
    }


    /**
     * 用户历史数据同步
     */
    fun onUserFoodHistorySync(historyData: String) {
        Logger.d("syncUserFoodHistory 历史数据")

        // Each batch starts with a member id of userIdMormalLen bytes (shl 1 turns bytes into hex
        // chars). That id is followed by 140-char food records. Trailing chars short of a full
        // record are skipped.
        if (TextUtils.isEmpty(historyData)) {
            Logger.d("syncUserFoodHistory item historyData is null")
            return
        }

        Logger.d("syncUserFoodHistory item historyData = $historyData")
        val memberIdLen: Int = TorreHelper.userIdMormalLen shl 1
        val validHistoryLen: Int = historyData.length - memberIdLen
        val memberIdHex: String = historyData.substring(0, memberIdLen)
        Logger.d("syncUserFoodHistory item memberIdHex = $memberIdHex")
        val memberId: String = ByteUtil.hexStringToString(memberIdHex)
        Logger.d("syncUserFoodHistory item memberId = $memberId")
        val len: Int = 140
        // For example, 285 chars after the id give 2 records, and the last 5 chars are dropped.
        val historyItemNumber: Int = validHistoryLen / len
        if (historyItemNumber > 0) {
            for (i in 0 until historyItemNumber) {
                val itemHex: String = historyData.substring(memberIdLen + i * len, memberIdLen + (i + 1) * len)
                onFoodHistorySync(itemHex, memberId)
            }
        }
    }

    /**
     * Same layout as the food batches, but the record size depends on the calculation type: 96
     * chars for eight-electrode calculation, 40 otherwise. Each record goes to the base
     * historyItem.
     */
    override fun onUserHistorySync(historyData: String) {
        if (TextUtils.isEmpty(historyData)) {
            Logger.e("$TAG syncHistory item historyData is null")
            return
        }
        val calcute8 = PPScaleHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type)
        Logger.d("$TAG syncHistory item historyData = $historyData")
        val memberIdLen: Int = TorreHelper.userIdMormalLen shl 1
        val validHistoryLen: Int = historyData.length - memberIdLen
        val memberIdHex: String = historyData.substring(0, memberIdLen)
        Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
        val memberId: String = ByteUtil.hexStringToString(memberIdHex)
        Logger.d("$TAG syncHistory item memberId = $memberId")
        // 单条历史数据长度取决于设备计算类型
        val len: Int = if (calcute8) 96 else 40
        val historyItemNumber: Int = validHistoryLen / len
        if (historyItemNumber > 0) {
            for (i in 0 until historyItemNumber) {
                val itemHex: String = historyData.substring(memberIdLen + i * len, memberIdLen + (i + 1) * len)
                historyItem(memberId, itemHex)
            }
        }
    }


    /**
     * Weight packet layout: state byte at 4–6, error code at 6–8, a 2-byte weight at 8–12 and the
     * food number at 14–16. The unit is derived from the whole packet by KorreHelper.
     */
    fun  onWeightDataProtocal(reciveData: String, foodScaleGeneral: LFFoodScaleGeneral?){
        val stateStr: String = reciveData.substring(4, 6)
        val errorCodeHex: String = reciveData.substring(6, 8)
        val state = ByteUtil.stringToBytes(stateStr)[0]
        val errorCode = ByteUtil.stringToBytes(errorCodeHex)[0]
        // A fresh state object is created if none exists, so updateMeasureState always receives a
        // non-null previous state whenever foodScaleGeneral is present.
        if (foodScaleGeneral?.scaleState == null) {
            foodScaleGeneral?.scaleState = PPFoodScaleState()
        }
        foodScaleGeneral?.scaleState = KorreHelper.updateMeasureState(state, errorCode, foodScaleGeneral?.scaleState)


        // Bit 0x10 of the state byte sets thanZero to 0, and a clear bit sets it to 1. State 0x11
        // gives 0, and state 0x01 gives 1.
        if ((state.toInt() and 0x10) == 0x10) {
           foodScaleGeneral?.thanZero = 0;
        } else {
            foodScaleGeneral?.thanZero = 1;
        }
        val weightHex: String = reciveData.substring(8, 12)
        val  weightKgInt: Int = KorreHelper.getWeightKgInt(weightHex)
        val lfWeightKg: Double
        // The same accuracy rule as history records applies: a raw 500 becomes 50.0 on 0.1 g
        // scales.
        if (deviceModel?.deviceAccuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            lfWeightKg = weightKgInt * 1.0 / 10
        } else {
            lfWeightKg = weightKgInt * 1.0
        }
        foodScaleGeneral?.lfWeightKg = lfWeightKg
        foodScaleGeneral?.unit = KorreHelper.getPpUnitType(reciveData)
        Logger.d(TAG + " onWeightDataProtocal lfWeightKg = " + foodScaleGeneral?.lfWeightKg + " unit = " + foodScaleGeneral?.unit)

        val foodNumberHex: String = reciveData.substring(14, 16)
        val foodNumber = ByteUtil.hexToTen(foodNumberHex)
        // With a null foodScaleGeneral, all the writes above are skipped by ?. and no data is
        // reported.
        if (foodScaleGeneral != null) {
            foodScaleGeneral.foodNumber = foodNumber
            dataChangeListener?.processData(foodScaleGeneral, deviceModel)
        }
    }


    /**
     * Parses stringBuffer, which holds the collected user-list payload, into user/member pairs.
     * The delegate is told the transfer ended before the list is reported.
     */
    fun receiverUserInfoList() {
        val listHex = stringBuffer.toString()
        val userInfoList: ArrayList<PPKorreUserModel> = ArrayList()
        korreDealWithMemberIdAndUserId(listHex, userInfoList)
        delegate?.getFoodUserListEnd()
        foodUserInfoInterface ?: return
        foodUserInfoInterface?.getFoodUserListSuccess(userInfoList)
    }

    /**
     * 解析用户ID与成员ID列表，按用户分组递归处理
     */
    fun korreDealWithMemberIdAndUserId(reciveStr: String, settingModelArray: MutableList<PPKorreUserModel>) {
        // Each group is a 64-byte user id (128 hex chars), a 1-byte member count and count ×
        // 64-byte member ids. Input of 130 chars or fewer cannot hold a group plus any member, so
        // recursion stops there.
        if (reciveStr.length <= 130) {
            return
        }

        val userIdLen = 64
        val userIdDoubleLen = userIdLen * 2


        val userIdHex = reciveStr.substring(0, userIdDoubleLen)
        val userId = ByteUtil.hexStringToString(userIdHex)

        val userIndex = 1
        val userIndexDoubleLen = userIndex * 2
        val memberIDIndexHex = reciveStr.substring(userIdDoubleLen, userIdDoubleLen + userIndexDoubleLen)
        // With count "02", two members are read from memberIDString[0,128) and [128,256). Each
        // becomes its own model carrying the same user id, and the next group starts 130+256 = 386
        // chars into reciveStr.
        val memberIDIndex: Int = memberIDIndexHex.toInt(16)
        val memberIDString = reciveStr.substring(userIdDoubleLen + userIndexDoubleLen)
        // Only the first member id's length is checked before the loop reads count member ids.
        if (memberIDString.length >= userIdDoubleLen) {
            val userIDAndMemberIDLen = userIdDoubleLen + userIndexDoubleLen
            for (i in 0 until memberIDIndex) {
                val userModel = PPKorreUserModel()
                userModel.userID = userId
                val memberID2Hex: String = memberIDString.substring(userIdDoubleLen * i, userIdDoubleLen * (i + 1))
                val memberID2: String = ByteUtil.hexStringToString(memberID2Hex)
                userModel.memberID = memberID2
                Logger.d(TAG + " korreDealWithMemberIdAndUserId  userId = $userId memberId = $memberID2")
                settingModelArray.add(userModel)
            }
            // The same list is passed down, so every group's users are appended to one list in
            // packet order.
            val againValidityString = reciveStr.substring(userIDAndMemberIDLen + userIdDoubleLen * memberIDIndex)
            korreDealWithMemberIdAndUserId(againValidityString, settingModelArray)
            System.out.println(settingModelArray)
        }
    }


    /**
     * This setter assigns foodInfoInterface, not foodUserInfoInterface, despite its name.
     */
    fun setFoodUserInfoInterface(foodUserInfoInterface: PPFoodInfoInterface?) {
        this.foodInfoInterface = foodUserInfoInterface
    }

    /**
     * 注册数据改变监听
     */
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {
        this.dataChangeListener = dataChangeListener
    }

}
