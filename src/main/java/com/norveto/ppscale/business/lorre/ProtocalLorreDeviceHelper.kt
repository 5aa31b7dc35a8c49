/*
 * Decodes hex-string packets from a Lorre food scale and turns them into listener callbacks for
 * live weight, zero clearing, RGB display mode, the food list, food and nutrient writes, food
 * history and the user list. analyticalDataLorre is the entry point: it stores the device model
 * and routes each packet by its characteristic UUID to the F1, F2 or F3 handler. Many replies
 * arrive as "00" data frames, and their payloads are appended to the string buffer inherited from
 * the parent; a later end reply ("0D"/"05", "0E"/"04", "0E"/"0A" or "10"/"05") parses that buffer
 * into records. Which flow a "00" frame belongs to is read from the delegate's sendTag, so the
 * delegate has to set it before the device starts sending. Tags this class does not handle go to
 * ProtocalTorreDeviceHelper, and a shared instance is available through getInstance.
 */
package com.norveto.ppscale.business.lorre

import android.text.TextUtils

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.HexParser
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter
import com.dornenex.ppbluetoothkit.protocol.StringRangeHelper
import com.dornenex.ppbluetoothkit.protocol.StringSlicer
import com.dornenex.ppbluetoothkit.protocol.SubstringMatchUtils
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
 * Extends the Torre helper with food-scale handling, overriding its F1, F2 and history handlers
 * and passing unhandled tags back to it.
 */
class ProtocalLorreDeviceHelper : ProtocalTorreDeviceHelper() {
    /**
     * Receives each parsed live-weight frame and the start and end of zero clearing; each use
     * checks for null first, so leaving it null turns those callbacks off.
     */
    var dataChangeListener: FoodScaleDataChangeListener? = null
    /**
     * Receives the results of food-info writes, nutrient writes, food deletion and the food list,
     * and "10"/"03" failures.
     */
    var foodInfoInterface: PPFoodInfoInterface? = null
    /**
     * Receives the user list parsed from a "10"/"05" reply, or its failure.
     */
    var foodUserInfoInterface: PPFoodUserInfoInterface? = null
    /**
     * 历史数据的接口回调
     */
    var foodHistoryDataInterface: PPFoodHistoryDataInterface? = null
    /**
     * Prefix added to this class's log lines.
     */
    var TAG = "Lorre "

    /**
     * Emptied by clearFoodHistoryList.
     */
    var foodHistoryList: ArrayList<PPKorreFoodInfo?> =
        ArrayList<PPKorreFoodInfo?>()


    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {
        this.dataChangeListener = dataChangeListener
    }

    /**
     * Stores the argument in foodInfoInterface; foodUserInfoInterface is assigned through its own
     * property.
     */
    fun setFoodUserInfoInterface(foodUserInfoInterface: PPFoodInfoInterface?) {
        this.foodInfoInterface = foodUserInfoInterface
    }

    /**
     * Narrows the parent's delegate type to LorreDelegate, so the food-specific sync calls below
     * can be made on it.
     */
    override fun getDelegate(): LorreDelegate? {
        return LorreDelegate.getInstanceLorre()
    }

    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e("$TAG startMeasure 启动测量")
    }

    /**
     * Entry point for one notification, given as a hex string with two characters per byte.
     */
    fun analyticalDataLorre(
        reciveData: String,
        deviceModel: PPDeviceModel,
        characterUUID: UUID,
        foodScaleGeneral: LFFoodScaleGeneral?
    ) {
        // Runs before any decoding because the weight scaling and the food-list layout read this
        // device model's accuracy and protocol type.
        setDeviceModel(deviceModel)
        if ((characterUUID.toString()).contains("0000fff1")) {
            Logger.d("protocoDataF1---------  reciveData---------  $reciveData")
            protocoDataF1(reciveData)

        } else if ((characterUUID.toString()).contains("0000fff2")) {
            // super selects ProtocalTorreDeviceHelper's version, so the override of protocoDataF2
            // in this class is not used for this characteristic.
            super.protocoDataF2(reciveData)
        } else {
            // Any characteristic other than the two matched above is treated as the weight and
            // zero channel.
            protocoDataF3Lorre(reciveData, foodScaleGeneral)
        }
    }


    /**
     * Decodes a weight frame. Characters 4-6 hold the status byte, 6-8 the sign byte, 8-12 the raw
     * weight and 14-16 the food number, and the unit is read from the whole frame by
     * LorreHelper.getPpUnitType. The result is written into getResultModel in place, and that same
     * object is then handed to dataChangeListener.
     */
    fun onWeightDataProtocal(reciveData: String, getResultModel: LFFoodScaleGeneral?) {
        val scaleStatusByte = StringSlicer.substringRange(
            reciveData,
            4,
            6
        )
        val thanZeroByte = reciveData.substring(6, 8)

        val scaleStatus = ByteUtil.stringToBytes(scaleStatusByte)[0]
        val thanZero = ByteUtil.stringToBytes(thanZeroByte)[0]

        // Creates a scale state first so LorreHelper.updateMeasureState has one to work on; if
        // getResultModel is null, nothing is created and a null state is passed on.
        if (getResultModel?.getScaleState() == null) {
            val lffoodScaleState = PPFoodScaleState()
            getResultModel?.setScaleState(lffoodScaleState)
        }
        val state = LorreHelper.updateMeasureState(
            scaleStatus, thanZero,
            getResultModel?.getScaleState()
        )
        getResultModel?.setScaleState(state)
        // Bit 0x10 of the status byte selects thanZero: status "11" gives 0x11 and 0x10 = 0x10, so
        // thanZero is 0, while status "01" gives 1.
        if ((scaleStatus.toInt() and 0x10) == 0x10) {
            getResultModel?.setThanZero(0)
        } else {
            getResultModel?.setThanZero(1)
        }

        // Four hex characters, or two bytes, of raw weight, converted to an Int by
        // LorreHelper.getWeightKgInt.
        val weightHexStr = reciveData.substring(8, 12)
        val weightIntValue: Int = LorreHelper.getWeightKgInt(weightHexStr)

        val deviceModel = getDeviceModel()
        val weight8KgDouble: Double
        // Devices with accuracy type PPDeviceAccuracyTypePoint01G send the weight with one decimal
        // digit, so a raw value of 1234 becomes 123.4; all other types keep 1234.0.
        if (deviceModel?.getDeviceAccuracyType() === PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            weight8KgDouble = weightIntValue * 1.0 / 10
        } else {
            weight8KgDouble = weightIntValue * 1.0
        }


        getResultModel?.setLfWeightKg(weight8KgDouble)
        getResultModel?.setUnit(LorreHelper.getPpUnitType(reciveData))
        Logger.d(TAG + " onWeightDataProtocal lfWeightKg = " + getResultModel?.getLfWeightKg() + " unit = " + getResultModel?.getUnit())

        // One byte read as an unsigned number, so "0A" becomes 10.
        val foodNumberStr = reciveData.substring(14, 16)
        val foodNumber: Int = ByteUtil.hexToTen(foodNumberStr)

        // When getResultModel is null, the frame is decoded but no callback is made.
        if (getResultModel != null) {
            getResultModel.setFoodNumber(foodNumber)

            if (dataChangeListener != null) {
                dataChangeListener!!.processData(getResultModel, getDeviceModel())
            }
        }
    }

    /**
     * 获取到历史数据的数据通知
     */
    fun processFoodHistoryData(receiverData: String) {
        // Handles "0E" history replies. Characters 4-6 hold the operation code and 6-8 its status.
        // Operations 01, 02 and 08 step the delegate to the next sync request when the status is
        // "00", and report monitorHistoryFail otherwise. Operations 04 and 0A close the
        // member-history and per-user history transfers.
        val operatecode = StringSlicer.substringRange(
            receiverData,
            4,
            6
        )
        // Operation 01 acknowledges the start of member food history; on success the delegate
        // sends the user info next.
        if ((operatecode == "01")) {
            val syncStatusByte = receiverData.substring(6, 8)

            if ((syncStatusByte == "00")) {
                Logger.d("syncMemberFoodHistory 确认同步历史数据成功")
                if (getDelegate() != null) {
                    getDelegate()!!.syncMemberFoodHistoryToSendUserInfo()
                }
            } else {
                Logger.e("syncMemberFoodHistory 确认同步历史数据失败")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryFail()
                }
            }
        } else if ((operatecode == "02")) {
            val syncStatus = receiverData.substring(6, 8)

            if ((syncStatus == "00")) {
                Logger.d("syncMemberFoodHistory 历史数据用户信息确认发送成功")
                if (getDelegate() != null) {
                    getDelegate()!!.syncMemberFoodHistory()
                }
            } else {
                Logger.e("syncMemberFoodHistory 历史数据用户信息确认发送失败")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryFail()
                }
            }
        } else if ((operatecode == "04")) {
            if (getDelegate() != null) {
                getDelegate()!!.syncMemberFoodHistoryEnd()
            }
            onReceiverMemberFoodHistoryEnd()
        } else if ((operatecode == "07")) {
            val syncUserInfoStatus = receiverData.substring(6, 8)
            if ((syncUserInfoStatus == "01")) {
                Logger.e("syncUserFoodHistory 接收失败")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryFail()
                }
            }
        } else if ((operatecode == "08")) {
            val syncearCurrentUserHIstoryResult = receiverData.substring(6, 8)
            if (syncearCurrentUserHIstoryResult == "00") {
                Logger.d("syncUserFoodHistory 用户历史数据用户ID数据下发 接收完成")
                if (getDelegate() != null) {
                    getDelegate()!!.syncUserFoodHistory()
                }
            } else if ((syncearCurrentUserHIstoryResult == "01")) {
                Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 接收失败")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryFail()
                }
            } else if ((syncearCurrentUserHIstoryResult == "02")) {
                Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 用户未找到")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryFail()
                }
            }
        } else if ((operatecode == "0A")) {
            // For operation 0A, a status of "00" means more users' history will follow; any other
            // value closes the whole transfer.
            val isEend = receiverData.substring(6, 8)
            val historyDataString = getStringBuffer().toString()
            // Emptied right after it is read, so the next user's "00" frames do not run into this
            // user's data.
            clearStringBuffer()
            // An empty buffer ends the whole sync at once only when it is the last one and
            // nothing was gathered before it.
            if (historyDataString.length == 0 && isEend != "00" && getHistoryList().isEmpty()) {
                if (getDelegate() != null) {
                    getDelegate()!!.syncUserFoodHistoryEnd(true)
                }

                Logger.e("syncUserHistory 历史数据为空")
                if (foodHistoryDataInterface != null) {
                    foodHistoryDataInterface!!.monitorHistoryEnd(getDeviceModel())
                }

                return
            }
            // Each non-empty buffer is kept as one string, starting with a member id, until the
            // transfer ends.
            if (historyDataString.length > 0) getHistoryList().add(historyDataString)
            // Example with two users: the first 0A has status "00", so user A's string is stored
            // and the method returns. The second 0A has status "01", so user B's string is stored
            // and both are then parsed in order.
            if (isEend == "00") {
                Logger.d("syncUserFoodHistory 当前用户历史数据发送完成")
                return
            }

            if (getDelegate() != null) {
                getDelegate()!!.syncUserFoodHistoryEnd(true)
            }
            Logger.d("syncUserFoodHistory 历史数据全部接收完成")
            if (!getHistoryList().isEmpty()) {
                // Null entries are skipped, and each stored string is split into member id and
                // 140-character records by onUserFoodHistorySync.
                for (userinfo in getHistoryList()) {
                    if (userinfo == null) {
                        continue
                    }
                    onUserFoodHistorySync(userinfo)
                }
            } else {
                Logger.d("syncUserHistory 当前历史数据为空")
            }
            // Cleared after parsing so a later sync starts from an empty list.
            getHistoryList().clear()

            if (foodHistoryDataInterface != null) {
                foodHistoryDataInterface!!.monitorHistoryEnd(getDeviceModel())
            }
        }
    }

    /**
     * Clears only this class's foodHistoryList; the buffer and the history list from the parent
     * are not touched.
     */
    fun clearFoodHistoryList() {
        foodHistoryList.clear()
        Logger.d("$TAG clearFoodHistoryList local cache")
    }

    /**
     * 单品历史数据的回复  保存完单次的数据之后   通知应用层进行保存
     */
    fun onFoodHistorySync(itemHex: String, memberId: String = "") {
        // Parses one 140-character record. The fields are time at 0-8, unit at 8-10, food number
        // at 10-12, a 20-byte text at 12-52 and weight at 52-60. Ten 8-character nutrient values
        // follow, from 60 to 140. A shorter string makes substring throw, so callers must pass
        // whole records.
        val foodInfo = PPKorreFoodInfo()
        val timeHex = itemHex.substring(0, 8)
        Logger.d("syncUserFoodHistory item timeHex = $timeHex")
        val timestamp = TorreHelper.getTimeL(timeHex)
        val lastUpdate = ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME_TORRE
        // Records stamped before ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME_TORRE are dropped
        // without any callback, as the log says the device time has not been set.
        if (timestamp < lastUpdate) {
            Logger.e("历史数据时间错误，请先给设备配置时间")
            return
        }

        val foodUnit = itemHex.substring(8, 10)
        val foodUnitByte: Byte = ByteUtil.hexToByte(foodUnit)[0]

        // The raw unit byte is mapped to a PP unit type by UnitUtil.unitKorre2PPUnit.
        val unit = UnitUtil.unitKorre2PPUnit(foodUnitByte)
        // The same four bytes are decoded twice: getTimeL gives the numeric timestamp checked
        // above, and getTime gives the creation time passed to monitorHistoryData.
        val creatDatetime = TorreHelper.getTime(timeHex)

        val oderInt = itemHex.substring(10, 12)
        foodInfo.foodNo = ByteUtil.hexToTen(oderInt)

        //食物备注
        val fooRemarkHex = itemHex.substring(12, 52)
        // Forty hex characters are decoded as text and stored as foodRemoteId.
        val fooRemark = ByteUtil.hexStringToString(fooRemarkHex)
        Logger.d("syncUserFoodHistory item foodRemoteIdHex = $fooRemarkHex")
        foodInfo.foodRemoteId = fooRemark

        //食物重量
        val foodWeightHex = itemHex.substring(52, 60)
        val foodWeightInt: Int = LorreHelper.getWeightKgInt(foodWeightHex)
        val weight8KgDouble: Double
        // Uses the same accuracy rule as live weight, so a raw 500 becomes 50.0 on Point01G
        // devices and 500.0 otherwise.
        if (getDeviceModel()?.getDeviceAccuracyType() === PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            weight8KgDouble = foodWeightInt * 1.0 / 10
        } else {
            weight8KgDouble = foodWeightInt * 1.0
        }

        foodInfo.foodWeight = weight8KgDouble

        //热量
        val energyHex = itemHex.substring(60, 68)
        // Each nutrient value is four bytes scaled by one tenth, so a raw 2500 becomes 250.0; the
        // slots are laid out back to back, and sodium ends at character 140.
        val energy: Double = LorreHelper.getWeightKgInt(energyHex) * 1.0 / 10

        //蛋白质
        val proteinHex = itemHex.substring(68, 76)
        val protein: Double = LorreHelper.getWeightKgInt(proteinHex) * 1.0 / 10

        //总脂肪
        val totalFatHex = itemHex.substring(76, 84)
        val totalFat: Double = LorreHelper.getWeightKgInt(totalFatHex) * 1.0 / 10

        //饱和脂肪
        val saturatedFatHex = itemHex.substring(84, 92)
        val saturatedFat: Double = LorreHelper.getWeightKgInt(saturatedFatHex) * 1.0 / 10

        //反式脂肪
        val transFatHex = itemHex.substring(92, 100)
        val transFat: Double = LorreHelper.getWeightKgInt(transFatHex) * 1.0 / 10
        //总碳水化合物
        val carbHex = itemHex.substring(100, 108)
        val carbohydrates: Double = LorreHelper.getWeightKgInt(carbHex) * 1.0 / 10

        //膳食纤维
        val fittHex = itemHex.substring(108, 116)
        val fitt: Double = LorreHelper.getWeightKgInt(fittHex) * 1.0 / 10

        //糖
        val sugarHex = itemHex.substring(116, 124)
        val sugar: Double = LorreHelper.getWeightKgInt(sugarHex) * 1.0 / 10

        //胆固醇
        val cholesterolHex = itemHex.substring(124, 132)
        val cholesterol: Double = LorreHelper.getWeightKgInt(cholesterolHex) * 1.0 / 10

        //钠
        val sodiumHex = itemHex.substring(132, 140)
        val sodium: Double = LorreHelper.getWeightKgInt(sodiumHex) * 1.0 / 10

        foodInfo.calories = energy
        foodInfo.protein = protein
        foodInfo.totalFat = totalFat
        foodInfo.saturatedFat = saturatedFat
        foodInfo.transFat = transFat
        foodInfo.totalCarbohydrates = carbohydrates
        foodInfo.dietaryFiber = fitt
        foodInfo.sugars = sugar
        foodInfo.cholesterol = cholesterol
        foodInfo.sodium = sodium


        // A new result object is built for each record, separate from the live-weight model.
        val foodResult = LFFoodScaleGeneral()
        foodResult.setFoodInfo(foodInfo)

        foodResult.setUnit(unit)
        foodResult.setLfWeightKg(weight8KgDouble)
        foodResult.setTimeStamp(timestamp)

        // Called once per accepted record; records dropped by the time check produce no call.
        if (foodHistoryDataInterface != null) {
            foodHistoryDataInterface!!.monitorHistoryData(foodResult, creatDatetime)
        }
    }

    /**
     * 通知历史数据传输完成  保存到本地
     */
    fun onReceiverMemberFoodHistoryEnd() {
        // Splits the buffered member history into 140-character records using integer division, so
        // any remainder is not parsed. For example, 300 buffered characters give 2 records, and
        // the last 20 characters are left out.
        if (getStringBuffer() != null) {
            val memberHistoryAll = getStringBuffer().toString()
            val itemLen = 140

            val itemCount = memberHistoryAll.length / itemLen
            Logger.d("syncMemberFoodHistory 收到历史数据为：" + itemCount + " 条")

            for (i in 0..<itemCount) {
                val item = memberHistoryAll.substring(i * itemLen, (i + 1) * itemLen)
                onFoodHistorySync(item)
            }
        }

        // Reported even when no record was found or the buffer was null.
        if (foodHistoryDataInterface != null) {
            foodHistoryDataInterface!!.monitorHistoryEnd(getDeviceModel())
        }
    }

    /**
     * 获取到当前用户的历史数据
     */
    fun onUserFoodHistorySync(historyData: String) {
        // Expects the history string for one user: a member id of TorreHelper.userIdMormalLen
        // bytes as hex, followed by 140-character food records. With an id length of L hex
        // characters, record i spans L + 140i to L + 140(i + 1), and a partial record at the end
        // is not parsed. A non-empty string shorter than the id makes substring throw.
        Logger.d("syncUserFoodHistory 历史数据")
        if (TextUtils.isEmpty(historyData)) {
            Logger.d("syncUserFoodHistory item historyData is null")
            return
        }
        Logger.d("syncUserFoodHistory item historyData = $historyData")
        val memberIdHexLen = TorreHelper.userIdMormalLen * 2
        val dataLen = historyData.length - memberIdHexLen
        val memberIdHex = historyData.substring(0, memberIdHexLen)
        Logger.d("syncUserFoodHistory item memberIdHex = $memberIdHex")
        // The member id is decoded as text and passed to each record.
        val memberId = ByteUtil.hexStringToString(memberIdHex)
        Logger.d("syncUserFoodHistory item memberId = $memberId")
        val itemLen = 140
        val itemCount = dataLen / itemLen
        if (itemCount > 0) {
            for (i in 0..<itemCount) {
                // items follow the member id
                val item =
                    historyData.substring(memberIdHexLen + (i * itemLen), memberIdHexLen + ((i + 1) * itemLen))
                onFoodHistorySync(item, memberId)
            }
        }
    }


    /**
     * 获取单条历史数据
     */
    override fun onUserHistorySync(historyData: String) {
        // Parses body-weight history rather than food history: a member id prefix, then
        // fixed-length records handed to the parent's historyItem. Records are 96 hex characters
        // when PPScaleHelper.isCalcute8 accepts the device's calculation type, and 40 otherwise.
        // For example, 200 characters after the id give 5 records of 40, or 2 records of 96 with 8
        // characters left over.
        if (TextUtils.isEmpty(historyData)) {
            Logger.e("$TAG syncHistory item historyData is null")
            return
        }
        // A null device model or calculation type yields a null type argument, and the result of
        // isCalcute8 for it decides the record length.
        if (PPScaleHelper.isCalcute8(getDeviceModel()?.getDeviceCalcuteType()?.type)) {
            Logger.d("$TAG syncHistory item historyData = $historyData")
            val memberIdHexLen = TorreHelper.userIdMormalLen * 2
            val dataLen = historyData.length - memberIdHexLen
            val memberIdHex = historyData.substring(0, memberIdHexLen)
            Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("$TAG syncHistory item memberId = $memberId")
            val itemLen = 96
            val itemCount = dataLen / itemLen
            if (itemCount > 0) {
                for (i in 0..<itemCount) {
                    val item =
                        historyData.substring(memberIdHexLen + (i * itemLen), memberIdHexLen + ((i + 1) * itemLen))
                    historyItem(memberId, item)
                }
            }
        } else {
            Logger.d("$TAG syncHistory item historyData = $historyData")
            val memberIdHexLen = TorreHelper.userIdMormalLen * 2
            val dataLen = historyData.length - memberIdHexLen
            val memberIdHex = historyData.substring(0, memberIdHexLen)
            Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("$TAG syncHistory item memberId = $memberId")
            val itemLen = 40
            val itemCount = dataLen / itemLen
            if (itemCount > 0) {
                for (i in 0..<itemCount) {
                    val item =
                        historyData.substring(memberIdHexLen + (i * itemLen), memberIdHexLen + ((i + 1) * itemLen))
                    historyItem(memberId, item)
                }
            }
        }
    }

    /**
     * Handles two display-mode tags, "39" and "45", on the F1 characteristic and passes every
     * other tag to the parent.
     */
    override fun protocoDataF1(reciveData: String) {
        val taghead = StringSlicer.substringRange(
            reciveData,
            0,
            2
        )
        if ((taghead == "39")) {  //设置RGB显示模式
            var ret = 0
            val res = reciveData.substring(4, 6)
            // The reply byte at 4-6 becomes the callback code: "01" gives 1, and both "00" and any
            // other value give 0.
            if (res == "00") {
                ret = 0
                Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
            } else if (res == "01") {
                ret = 1
                Logger.d("$TAG rgbBack 设置RGB显示模式：设置失败")
            } else {
                ret = 0
                Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
            }
            if (modeChangeInterface != null) {
                modeChangeInterface!!.setRGBCallBack(ret)
            }
        } else if ((taghead == "45")) {  //接收RGB灯显示模式信息
            // Show and transition values are read as decimal numbers from bytes 4-6 and 6-8. They
            // are followed by three 3-byte fields: a start mode at 8-14, an end mode at 14-20
            // taken through StringRangeHelper.substringOfSecond, and an order type at 20-26. All
            // five go to modeChangeInterface unchanged.
            val show = HexParser.hexRangeToDecimal(reciveData, 4, 6, "substring(...)")
            val trans = HexParser.hexRangeToDecimal(reciveData, 6, 8, "substring(...)")
            val modeTypeStart = reciveData.substring(8, 14)
            val modeTypeEnd = StringRangeHelper.substringOfSecond(
                modeTypeStart,
                "substring(...)",
                reciveData,
                14,
                20,
                "substring(...)"
            )
            val orderType = reciveData.substring(20, 26)
            if (modeChangeInterface != null) {
                modeChangeInterface!!.getRGBModeCallBack(show, trans, modeTypeStart, modeTypeEnd, orderType)
            }
        } else {
            super.protocoDataF1(reciveData)
        }
    }

    /**
     * Handles the F2 characteristic, which carries the tags for bulk data frames, food info, food
     * history, nutrients and user functions. Tags with no branch here go to the parent's
     * protocoDataF2.
     */
    override fun protocoDataF2(reciveData: String) {
        val tagHead = StringSlicer.substringRange(
            reciveData,
            0,
            2
        )
        // "00" frames are excluded from the info log; those that are buffered are logged at
        // verbose level inside their branch.
        if (tagHead != "00") {
            Logger.i("protocoDataF2--------- reciveData---------  $reciveData")
        }
        when (tagHead) {
            "00" -> {
                    // The delegate's sendTag records which request is in progress, and it decides
                    // which flow a "00" frame belongs to. Characters 2-4 of the frame hold the
                    // package number, and the payload starts at 4.
                    val nDelegate = getDelegate()
                    val sendType = nDelegate?.sendTag
                    // Food-list data is appended as it arrives and is parsed when "0D"/"05"
                    // reports the end.
                    if (sendType != null && sendType == TorreHelper.SEND_TAG_FOOD_LIST) {
                        Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                        // 把0004后产生的数据保存起来
                        val dataPackage = reciveData.substring(4)
                        if (getStringBuffer() != null) {
                            getStringBuffer()?.append(dataPackage)
                        }
                } else if (sendType != null && sendType == TorreHelper.SEND_TAG_MEMBER_FOOD_HISTORY) {
                    Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                    // 把0004后产生的数据保存起来
                    val dataPackage = reciveData.substring(4)
                    getStringBuffer()?.append(dataPackage)
                } else if (sendType != null && sendType == TorreHelper.SEND_TAG_USER_FOOD_HISTORY) {
                    // 过滤数据
                    val packageNum = reciveData.substring(2, 4)
                    // Per-user history frames are filtered by package number. If two frames both
                    // carry "03" at 2-4, only the first is appended. Numbers already in the list
                    // stay there until other code clears it.
                    if (getNumberList() != null && !getNumberList().contains(packageNum)) {
                        Logger.d("食物历史数据原始数据： reciveData： $reciveData")
                        getNumberList()?.add(packageNum)
                        // 把0004后产生的数据保存起来
                        val dataPackage = reciveData.substring(4)
                        getStringBuffer()?.append(dataPackage)
                    } else {
                        Logger.d("被过滤掉的历史数据原始数据： reciveData： $reciveData")
                    }
                } else if (sendType != null && sendType == TorreHelper.SEND_TAG_FOOD_USER_LIST) {
                    Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                    // 把0004后产生的数据保存起来
                    val dataPackage = reciveData.substring(4)
                    if (getStringBuffer() != null) {
                        getStringBuffer()?.append(dataPackage)
                    }
                } else {
                    // A "00" frame with any other sendTag, or with no delegate, is handled by the
                    // parent.
                    super.protocoDataF2(reciveData)
                }
            }

            "0D" -> {
                // For "0D", characters 4-6 select the food-info operation and 6-8 hold its result.
                val funtionType = reciveData.substring(4, 6)
                if ((funtionType == "01")) { // 开始食物信息确认
                    // Operation 01 acknowledges the start of a food-info write; on success the
                    // delegate sends the food data itself.
                    if (SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "00"
                        )
                    ) {
                        Logger.d("syncFoodInfo 开始食物信息确认成功")
                        if (getDelegate() != null) {
                            getDelegate()!!.syncFoodInfo()
                        }
                    } else {
                        Logger.d("syncFoodInfo 开始食物信息确认失败")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    }
                } else if ((funtionType == "02")) { // 食物信息设置结果
                    val state = reciveData.substring(6, 8)

                    // Only state "00" counts as success. States 01, 02, 03, 04 and FF all report
                    // syncFoodInfoFail, including 03, whose log reads as a partial success. Any
                    // unlisted state causes no callback.
                    if ((state == "00")) { //食物数据设置成功
                        Logger.d("syncFoodInfo 食物数据设置成功")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoSuccess()
                        }
                    } else if ((state == "01")) {  //写食物信息失败
                        Logger.d("syncFoodInfo 食物信息设置失败")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "02")) {  //食物信息失败，秤端用户选择中
                        Logger.d("syncFoodInfo 食物信息失败，秤端用户选择中")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "03")) {  //食物信息设置成功，需要同步昵称字模数据
                        Logger.d("syncFoodInfo 食物信息设置成功，需要同步昵称字模数据")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "04")) {  //食物信息设置失败，秤端已存满
                        Logger.d("syncFoodInfo 食物信息设置失败，秤端已存满")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "FF")) {  //数据总长度为0或接收长度与总长度不匹配
                        Logger.d("syncFoodInfo 数据总长度为0或接收长度与总长度不匹配")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    }
                } else if ((funtionType == "03")) { // 删除食物
                    // Operation 03 reports a food deletion as success ("00") or failure (anything
                    // else).
                    if (SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "00"
                        )
                    ) {
                        Logger.d("deleteFoodInfo 删除食物成功")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.deleteFoodInfoSuccess()
                        }
                    } else {
                        Logger.d("deleteFoodInfo 删除食物失败")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.deleteFoodInfoFail()
                        }
                    }
                } else if ((funtionType == "05")) { // 获取食物列表
                    // Operation 05 with "01" marks the end of the food list; the delegate is told
                    // before the buffer is parsed.
                    if (SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "01"
                        )
                    ) {
                        Logger.d("getFoodList 结束")
                        if (getDelegate() != null) {
                            getDelegate()!!.getFoodListEnd()
                        }
                            //获取到食物列表
                        if (getStringBuffer() == null || getStringBuffer()!!
                                .length == 0
                        ) {
                            Logger.e("秤端没有食物数据")
                            if (foodInfoInterface != null) {
                                foodInfoInterface!!.getFoodNumberList(ArrayList<PPKorreFoodInfo?>())
                            }
                        } else {
                            val foodList = getStringBuffer().toString()
                            val foodListResult =
                                ArrayList<PPKorreFoodInfo?>()
                            // The first byte of the buffer is the food count, and the entries
                            // start after it.
                            val len: Int =
                                HexParser.hexRangeToDecimal(foodList, 0, 2, "substring(...)")
                            Logger.d("getFoodList number: $len")
                            val subNumberList = foodList.substring(2)
                            if (getDeviceModel()
                                    ?.getDeviceProtocolType() == PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeLorre
                            ) {
                                // Lorre protocol devices send 44-character entries: a 1-byte food
                                // number, 20 bytes of id text and a 1-byte image index. At most
                                // count entries are read, and never more than fit in the buffer: a
                                // count of 3 with 100 characters left gives 2 entries.
                                val itemLen = 44
                                val itemCount = minOf(len, subNumberList.length / itemLen)
                                for (index in 0..<itemCount) {
                                    val subItem = subNumberList.substring(index * itemLen, (index + 1) * itemLen)
                                    val foodInfo = PPKorreFoodInfo()
                                    val foodNoHex = subItem.substring(0, 2)
                                    foodInfo.foodNo = ByteUtil.hexToTen(foodNoHex)
                                    val foodRemoteIdHex = subItem.substring(2, subItem.length - 2)
                                    val foodRemoteId = ByteUtil.hexStringToString(foodRemoteIdHex)
                                    foodInfo.foodRemoteId = foodRemoteId
                                    val imageIndexHex =
                                        subItem.substring(subItem.length - 2, subItem.length)
                                    val imageIndex: Int = ByteUtil.hexToTen(imageIndexHex)
                                    foodInfo.imageIndex = imageIndex
                                    foodListResult.add(foodInfo)
                                    Logger.d("getFoodList foodNo: " + foodInfo.foodNo + " foodRemoteId:" + foodRemoteId + " imageIndex:" + foodInfo.imageIndex)
                                }
                            } else {
                                // Other devices send 42-character entries with no image index, so
                                // the id runs to the end of the entry and imageIndex keeps its
                                // default.
                                val itemLen = 42
                                val itemCount = minOf(len, subNumberList.length / itemLen)
                                for (index in 0..<itemCount) {
                                    val subItem = subNumberList.substring(index * itemLen, (index + 1) * itemLen)
                                    val foodInfo = PPKorreFoodInfo()
                                    val foodNoHex = subItem.substring(0, 2)
                                    foodInfo.foodNo = ByteUtil.hexToTen(foodNoHex)
                                    val foodRemoteIdHex = subItem.substring(2)
                                    val foodRemoteId = ByteUtil.hexStringToString(foodRemoteIdHex)
                                    foodInfo.foodRemoteId = foodRemoteId
                                    foodListResult.add(foodInfo)
                                    Logger.d("getFoodList foodNo: " + foodInfo.foodNo + " foodRemoteId:" + foodRemoteId)
                                }
                            }
                            if (foodInfoInterface != null) {
                                foodInfoInterface!!.getFoodNumberList(foodListResult)
                            }
                        }
                    } else {
                        // A food-list reply without "01" only logs, and foodInfoInterface is not
                        // told.
                        Logger.e("getFoodList 失败")
                    }
                }
            }

            "0E" -> {
                // All "0E" replies belong to the food-history state machine.
                processFoodHistoryData(reciveData)
            }

            "0F" -> {
                // For "0F", the nutrient writes follow the same start and result pattern as "0D",
                // and they report through the same foodInfoInterface callbacks.
                val funtionType = reciveData.substring(4, 6)
                if ((funtionType == "01")) { // 营养数据
                    if (SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "00"
                        )
                    ) {
                        // On a successful start acknowledgement, the delegate sends the nutrient
                        // data.
                        Logger.d("syncFoodNutrient 开始食物信息确认成功")
                        if (getDelegate() != null) {
                            getDelegate()!!.syncFoodNutrient()
                        }
                    } else {
                        Logger.d("syncFoodNutrient 开始食物信息确认失败")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    }
                } else if ((funtionType == "02")) { // 营养数据设置结果
                    val state = reciveData.substring(6, 8)

                    // As with "0D", only state "00" is a success, listed failures call
                    // syncFoodInfoFail, and unlisted states are ignored.
                    if ((state == "00")) { //食物数据设置成功
                        Logger.d("syncFoodNutrient 食物数据设置成功")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoSuccess()
                        }
                    } else if ((state == "01")) {  //写食物信息失败
                        Logger.d("syncFoodNutrient 食物信息设置失败")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "02")) {  //食物信息失败，秤端用户选择中
                        Logger.d("syncFoodNutrient 食物信息失败，秤端用户选择中")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "03")) {  //食物信息设置成功，需要同步昵称字模数据
                        Logger.d("syncFoodNutrient 食物信息设置成功，需要同步昵称字模数据")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "04")) {  //食物信息设置失败，秤端已存满
                        Logger.d("syncFoodNutrient 食物信息设置失败，秤端已存满")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    } else if ((state == "FF")) {  //数据总长度为0或接收长度与总长度不匹配
                        Logger.d("syncFoodNutrient 数据总长度为0或接收长度与总长度不匹配")
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    }
                }
            }

            "10" -> {
                // 用户功能命令
                val functionType = reciveData.substring(4, 6)
                // Operations 01, 03 and 06 report only failures; their success is reported by a
                // later step or not at all. Operations 02, 04, 05 and 07 report both outcomes.
                when (functionType) {
                    "01" -> if (!SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "00"
                        )
                    ) {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.syncUserInfoFail()
                        }
                    }

                    "02" -> if (SubstringMatchUtils.matchSubstring(reciveData, 6, 8, "00")) {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.syncUserInfoSuccess()
                        }
                    } else {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.syncUserInfoFail()
                        }
                    }

                    "03" -> if (!SubstringMatchUtils.matchSubstring(
                            reciveData,
                            6,
                            8,
                            "00"
                        )
                    ) {
                        if (foodInfoInterface != null) {
                            foodInfoInterface!!.syncFoodInfoFail()
                        }
                    }

                    "04" -> if (SubstringMatchUtils.matchSubstring(reciveData, 6, 8, "00")) {    // 删除用户
                        // The reply carries no ids, so both outcomes of the delete build their
                        // PPUserModel from the delegate's current foodUserModel, and null ids are
                        // passed through when the delegate or model is missing.
                        val userModel = PPUserModel.Builder().setUserID(
                            getDelegate()?.foodUserModel?.userID
                        ).setMemberId(getDelegate()?.foodUserModel?.memberID).build()

                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.deleteUserInfoSuccess(userModel)
                        }
                    } else {
                        val userModel = PPUserModel.Builder().setUserID(
                            getDelegate()?.foodUserModel?.userID
                        ).setMemberId(getDelegate()?.foodUserModel?.memberID).build()

                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.deleteUserInfoFail(userModel)
                        }
                    }

                    "05" -> if (SubstringMatchUtils.matchSubstring(reciveData, 6, 8, "01")) {    //用户信息接收完成
                        // Status "01" means the device has finished sending the user list, which
                        // now sits in the buffer.
                        receiverUserInfoList()
                    } else {
                        Logger.d("getFoodUserList 失败")
                        if (foodUserInfoInterface != null) {
                            foodUserInfoInterface!!.getFoodUserListFail()
                        }
                    }

                    "06" -> if (!SubstringMatchUtils.matchSubstring(reciveData, 6, 8, "00")) {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.confirmCurrentUserInfoFail()
                        }
                    }

                    "07" -> if (SubstringMatchUtils.matchSubstring(reciveData, 6, 8, "00")) {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.confirmCurrentUserInfoSuccess()
                        }
                    } else {
                        if (getUserInfoInterface() != null) {
                            getUserInfoInterface()!!.confirmCurrentUserInfoFail()
                        }
                    }
                }
            }

            else ->                 {
                super.protocoDataF2(reciveData)
            }
        }
    }

    /**
     * Handles the weight and zero channel. If reciveData is null, tagHead is null and matches no
     * branch, so nothing happens; a non-null string shorter than two characters makes substring
     * throw.
     */
    fun protocoDataF3Lorre(reciveData: String?, getResultModel: LFFoodScaleGeneral?) {
        val tagHead = (reciveData?.substring(0,2))
        if ((tagHead == "12")) {
            onWeightDataProtocal(reciveData!!, getResultModel)
        } else if ((tagHead == "13")) {  // 归零
            // For tag "13", characters 4-6 hold the function type, and the state at 6-8 is read
            // through StringRangeHelper.substringOfSecond.
            val funtionType = reciveData!!.substring(4, 6)
            val state = StringRangeHelper.substringOfSecond(
                funtionType,
                "substring(...)",
                reciveData,
                6,
                8,
                "substring(...)"
            )
            if ((funtionType == "01")) {
                // Under function 01, state 02 starts zero clearing (true) and 03 ends it (false);
                // other states and functions are ignored.
                if (state == "02") {  //开始归零
                    if (dataChangeListener != null) {
                        dataChangeListener!!.zeroClearing(true, getDeviceModel())
                    }
                } else if (state == "03") {  //结束归零
                    if (dataChangeListener != null) {
                        dataChangeListener!!.zeroClearing(false, getDeviceModel())
                    }
                }
            }
        }
    }


    /**
     * Parses the whole buffer into user and member pairs and reports them as a success, even when
     * the list is empty; the buffer is left as it is.
     */
    fun receiverUserInfoList() {
        val numberListStr = getStringBuffer().toString()
        val numberResult = ArrayList<PPKorreUserModel>()
        LorreDealWithMemberIdAndUserId(numberListStr, numberResult)
        if (foodUserInfoInterface != null) {
            foodUserInfoInterface!!.getFoodUserListSuccess(numberResult)
        }
    }

    // Each block: userId (128 hex chars), member count (2 hex chars), then count memberIds of 128 hex chars each
    fun LorreDealWithMemberIdAndUserId(reciveStr: String, settingModelArray: MutableList<PPKorreUserModel>) {
        // Each block supplies one user id and its member count. Each member id becomes a
        // PPKorreUserModel that carries the shared user id, and the rest of the string is parsed
        // recursively. For example, a block with count 2 uses 130 + 2 × 128 = 386 characters.
        // Parsing stops when 130 characters or fewer remain, or when fewer member characters
        // remain than the count needs. A block with count 0 is skipped only if at least 128
        // characters follow it.
        if (reciveStr.length > 130) {
            val minAndUserId = reciveStr.substring(0, 128)
            val userIDStr = ByteUtil.hexStringToString(minAndUserId)
            val number = HexParser.hexRangeToDecimal(reciveStr, 128, 130, "substring(...)")  // 成员数量
            val memberID = reciveStr.substring(130)
            if (memberID.length >= 128 && memberID.length >= number * 128) {
                for (k in 0..<number) {
                    val item = PPKorreUserModel()
                    item.userID = userIDStr
                    val idItem = memberID.substring(k * 128, (k + 1) * 128)
                    val memberIdStr = ByteUtil.hexStringToString(idItem)
                    item.memberID = memberIdStr
                    Logger.d("$TAG LorreDealWithMemberIdAndUserId  userId = $userIDStr memberId = $memberIdStr")
                    settingModelArray.add(item)
                }
                val memberIDWith2Byte = reciveStr.substring(130 + number * 128)
                LorreDealWithMemberIdAndUserId(memberIDWith2Byte, settingModelArray)
                println(settingModelArray)
            }
        }
    }

    companion object {
        /**
         * by lazy builds the instance on first access, and Kotlin's default lazy mode synchronizes
         * that first access across threads.
         */
        private val instance1: ProtocalLorreDeviceHelper by lazy {
            ProtocalLorreDeviceHelper()
        }

        /**
         * Returns the same shared instance on every call; the public constructor can still create
         * separate instances with their own listeners.
         */
        fun getInstance(): ProtocalLorreDeviceHelper = instance1
    }
}
