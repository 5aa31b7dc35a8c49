/*
 * Decodes notifications from a Morre scale and passes the results to registered listeners and
 * callbacks. analyticalDataMorre chooses a handler by characteristic UUID: protocoDataF1 for fff1,
 * the parent's protocoDataF2 for fff2, and protocoDataF3Morre for anything else. The F3 handler
 * covers weight frames, zero-clear results and coffee-scale frames. Multi-packet replies (food
 * list, user list, food history) are built up in the inherited stringBuffer while the delegate's
 * sendTag says which request is running, and they are parsed only when the matching end packet
 * arrives. Start acknowledgements call the delegate to send the next step, so acknowledgement,
 * data packets and end packet must come in that order. The fields coffeeWeight and brewRatio keep
 * their values from one coffee frame to the next.
 */
package com.norveto.ppscale.business.morre

import android.text.TextUtils
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.DeviceAdvanceHelper
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.CoffeeScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPFoodInfoInterface
import com.norveto.ppscale.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeCurrentMode
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeStage
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeStageSubMode
import com.norveto.ppscale.business.morre.PPMorreState.PPTimerStatus
import com.norveto.ppscale.business.morre.PPMorreState.PPWeightStatus
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import com.norveto.ppscale.vo.PPCoffeeScaleDataModel
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import java.util.UUID
import kotlin.math.absoluteValue

/**
 * Morre设备的协议数据解析
 */
class ProtocalMorreDeviceHelper : ProtocalTorreDeviceHelper() {
    /**
     * Receives decoded weight frames (tag 12) and zero-clear results (tag 13) from
     * protocoDataF3Morre. While it is null, those frames are decoded but nobody is told.
     */
    var dataChangeListener: FoodScaleDataChangeListener? = null
    /**
     * Receives each coffee frame (tag 14) that parseCoffeeScaleData could decode. Short frames
     * never reach it.
     */
    var coffeeScaleDataChangeListener: CoffeeScaleDataChangeListener? = null
    /**
     * Receives each decoded food-history record, the end-of-history signal and failure signals
     * from the 0E and 0A flows.
     */
    var foodHistoryDataInterface: PPFoodHistoryDataInterface?=null
    var foodInfoInterface: PPFoodInfoInterface?=null
    /**
     * Told about the result of the user-list request (F2 tag 10, code 05): success with the parsed
     * list, or failure.
     */
    var foodUserInfoInterface :PPFoodUserInfoInterface? = null
    var TAG = "Morre "
    /**
     * Coffee weight saved from the last frame in the FINISHED stage. SHOW_RATIO frames carry no
     * coffee weight and report this value instead. It keeps its value across brews until another
     * FINISHED frame replaces it.
     */
    var coffeeWeight = 0.0
    /**
     * Last brew ratio read from bytes 9–10. SHOW_RATIO frames use those bytes for the water ratio,
     * so they report this saved value instead.
     */
    var brewRatio = 0.0

    companion object {
        /**
         * One shared instance, created on the first getInstance call. Kotlin's default lazy mode
         * is synchronized, so concurrent first calls still create only one.
         */
        private val instance1 by lazy { ProtocalMorreDeviceHelper() }

        fun getInstance(): ProtocalMorreDeviceHelper {
            return instance1
        }
    }

    /**
     * Every getDelegate() call made by this class goes to the Morre delegate singleton, which
     * sends the follow-up commands such as syncFoodInfo and syncUserFoodHistory.
     */
    override fun getDelegate(): MorreDelegate? {
        return MorreDelegate.getInstanceMorre()
    }

    /**
     * Stores deviceModel before dispatching because every parser reads it (accuracy type, setting
     * id, listener arguments). The match is a substring test on the UUID's text form, and any UUID
     * that is neither fff1 nor fff2 goes to the F3 path.
     */
    fun analyticalDataMorre(reciveData: String, deviceModel: PPDeviceModel, characterUUID: UUID, lfFoodScaleGeneral: LFFoodScaleGeneral?) {
        this.deviceModel = deviceModel
        if (characterUUID.toString().contains("0000fff1")) {
            Logger.d("protocoDataF1---------  reciveData---------  $reciveData")
            protocoDataF1(reciveData)
        } else if (characterUUID.toString().contains("0000fff2")) {
            // Calls the parent's protocoDataF2 directly, so the override in this class is not
            // reached through this route.
            super.protocoDataF2(reciveData)
        } else {
            protocoDataF3Morre(reciveData, lfFoodScaleGeneral)
        }
    }

    var foodHistoryList = ArrayList<PPKorreFoodInfo>()

    /**
     * Empties only foodHistoryList. The inherited stringBuffer and historyList used by the sync
     * flows are left untouched.
     */
    fun clearFoodHistoryList() {
        foodHistoryList.clear()
        Logger.d("$TAG clearFoodHistoryList local cache")
    }

    /**
     * The first two hex characters (the first byte) select the frame type. Tags other than 12, 13
     * and 14 are ignored without logging.
     */
    fun protocoDataF3Morre(reciveData: String?, lfFoodScaleGeneral: LFFoodScaleGeneral?) {
        if(reciveData == null) return
        val tag: String = reciveData.substring(0, 2)
        when (tag) {
            "12" -> {
                onWeightDataProtocal(reciveData, lfFoodScaleGeneral)
            }
            "13" -> {
                // Byte 2 (characters 4–5) is the sub-code and byte 3 (characters 6–7) the result.
                // Only sub-code 01 is handled, and any other cmd value produces no callback.
                val code: String = reciveData.substring(4, 6)
                val cmd: String = reciveData.substring(6, 8)
                //0x02表示本次上秤完成归零  0x03表示本次上秤未完成归零
                if (code == "01") {
                    if (cmd == "02") {
                        dataChangeListener?.zeroClearing(true, deviceModel)
                    } else if (cmd == "03") {
                        dataChangeListener?.zeroClearing(false, deviceModel)
                    }
                }
            }
            "14" -> {
                // parseCoffeeScaleData returns null for frames under 19 bytes, and let then skips
                // the listener call.
                val coffeeData = parseCoffeeScaleData(reciveData)
                coffeeData?.let {
                    coffeeScaleDataChangeListener?.onCoffeeScaleDataReceived(it, deviceModel)
                }
            }
        }
    }

    /**
     * Builds a PPCoffeeScaleDataModel from a 19-byte frame. Bytes 2 and 3 are status bit fields,
     * and every numeric value is a little-endian unsigned 16-bit pair. Most pairs are divided by
     * 10 to get one decimal place. The result also depends on the coffeeWeight and brewRatio
     * fields, which this method both reads and updates, so frames must be parsed in arrival order.
     */
    private fun parseCoffeeScaleData(reciveData: String): PPCoffeeScaleDataModel? {
        // 19 shl 1 is 38 hex characters, i.e. 19 bytes, the last index read being 18.
        if(reciveData.length < 19 shl 1){
            return null
        }
        val coffeeScaleDataBytes = ByteUtil.hexToByte(reciveData)
        // Checked again after conversion because the byte count is what the indexing below relies
        // on.
        if(coffeeScaleDataBytes.size < 19){
            return null
        }
        val coffeeDataModel = PPCoffeeScaleDataModel()
        // Only byte 3's binary string is used for signs and stage: characters 4–7 give the stage,
        // character 3 the liquid-weight sign and character 2 the removed-weight sign. For example,
        // the string "00000101" gives sign891011 = "0101", which is the POURING stage.
        var byte10Hex = String.format("%02x", coffeeScaleDataBytes[2])
        var byte11Hex = String.format("%02x", coffeeScaleDataBytes[3])
        val coffee1011Str = DateUtil.getBinaryStrByHexStr(byte11Hex)!!
        val sign891011 = coffee1011Str.substring(4, 8)
        val signPM11 = coffee1011Str.substring(3, 4)
        val signRM11 = coffee1011Str.substring(2, 3)

        // Byte 2's binary string is split as follows: character 0 sub-mode, 1 plus/minus, 2–3
        // weight status, 4–5 timer status, 6–7 mode.
        val byte10Str = DateUtil.getBinaryStrByHexStr(byte10Hex)!!
        val modeST7 = byte10Str.substring(6, 8)
        val timerST6 = byte10Str.substring(4, 6)
        val weightST5 = byte10Str.substring(2, 4)
        val signP4 = byte10Str.substring(1, 2)
        val statusSrand = byte10Str.substring(0, 1)
        // Bit patterns not listed in these branches, such as "11" for weight status or mode, leave
        // the model's field at whatever value it already holds.
        if(statusSrand == "0"){
            coffeeDataModel.coffeeStageSubMode = PPCoffeeStageSubMode.IDLE
        } else if(statusSrand == "1"){
            coffeeDataModel.coffeeStageSubMode = PPCoffeeStageSubMode.WAITING_FOR_PEELING
        }
        // A "0" in this position means a positive reading (isPlus = true) and a "1" means
        // negative.
        if(signP4 == "0"){
            coffeeDataModel.isPlus = true
        } else if(signP4 == "1"){
            coffeeDataModel.isPlus = false
        }
        when(weightST5) {
            "00" ->{
                coffeeDataModel.weightStatus = PPWeightStatus.REAL_TIME
            }
            "01" ->{
                coffeeDataModel.weightStatus = PPWeightStatus.STABLE
            }
            "10" -> {
                coffeeDataModel.weightStatus = PPWeightStatus.OVERLOAD
            }
        }
        when(timerST6) {
            "00" ->{
                coffeeDataModel.timerStatus = PPTimerStatus.IDLE
            }
            "01" ->{
                coffeeDataModel.timerStatus = PPTimerStatus.START
            }
            "10" -> {
                coffeeDataModel.timerStatus = PPTimerStatus.PAUSED
            }
            "11" -> {
                coffeeDataModel.timerStatus = PPTimerStatus.TIMEOUT
            }
        }
        // deviceModel and its deviceSettingId must be non-null here, or the !! throws. The
        // manual-mode flag only decides which pair of enum values modes 00 and 01 map to. Espresso
        // is not affected.
        val isSupportCoffeManualMode = DeviceAdvanceHelper.isSupportCoffeManualMode(PPBluetoothKit.getDeviceConfigVo(deviceModel?.deviceSettingId!!)?.advancedConfig)
        when(modeST7){
            "00" ->{
                coffeeDataModel.currentMode = if(isSupportCoffeManualMode) PPCoffeeCurrentMode.POUR_OVER else PPCoffeeCurrentMode.POUR_OVER_1
            }
            "01" ->{
                coffeeDataModel.currentMode = if(isSupportCoffeManualMode) PPCoffeeCurrentMode.POUR_MANUAL else PPCoffeeCurrentMode.POUR_OVER_2
            }
            "10" ->{
                coffeeDataModel.currentMode = PPCoffeeCurrentMode.ESPRESSO
            }
        }
        when (sign891011) {
            "0000" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.SET_RATIO
                Logger.d(TAG, "Coffee stage: SET_RATIO (sign891011: $sign891011)")
            }
            "0001" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.PLACE_POT
                Logger.d(TAG, "Coffee stage: PLACE_POT (sign891011: $sign891011)")
            }
            "0010" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.PLACE_FILTER
                Logger.d(TAG, "Coffee stage: PLACE_FILTER (sign891011: $sign891011)")
            }
            "0011" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.ADD_COFFEE
                Logger.d(TAG, "Coffee stage: ADD_COFFEE (sign891011: $sign891011)")
            }
            "0100" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.WAIT_WATER
                Logger.d(TAG, "Coffee stage: WAIT_WATER (sign891011: $sign891011)")
            }
            "0101" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.POURING
                Logger.d(TAG, "Coffee stage: POURING (sign891011: $sign891011)")
            }
            "0110" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.FINISHED
                Logger.d(TAG, "Coffee stage: FINISHED (sign891011: $sign891011)")
            }
            "0111" -> {
                coffeeDataModel.coffeeStage = PPCoffeeStage.SHOW_RATIO
                Logger.d(TAG, "Coffee stage: SHOW_RATIO (sign891011: $sign891011)")
            }
        }
        // Byte 4 holds the unit code, converted by UnitUtil.
        coffeeDataModel.unit = UnitUtil.unitKorre2PPUnit(coffeeScaleDataBytes[4])
        // Bytes 5 (low) and 6 (high) form the flow rate in tenths. For example, 0x2C and 0x01 give
        // 0x012C = 300, which becomes 30.0.
        coffeeDataModel.flowRate  = (((0xff and coffeeScaleDataBytes[5].toInt()) or ((0xff and coffeeScaleDataBytes[6].toInt()) shl 8)) / 10.0)
        // The timer is the raw 16-bit value of bytes 7–8 and, unlike the other fields, is not
        // divided by 10.
        coffeeDataModel.timerDuration = (0xff and coffeeScaleDataBytes[7].toInt()) or ((0xff and coffeeScaleDataBytes[8].toInt()) shl 8)
        // The liquid-weight sign from byte 3 is applied only to the values read from bytes 13–14
        // and to the espresso liquid weight below.
        var coffeeSign = 1.0
        if(signPM11 == "0"){
            coffeeSign = 1.0
        } else{
            coffeeSign = -1.0
        }
        // In SHOW_RATIO, bytes 9–14 carry the water ratio, total water and liquid weight, and
        // coffeeWeight comes from the saved field. In every other stage, bytes 11–12 are the scale
        // weight and bytes 13–14 the signed coffee weight.
        if(coffeeDataModel.coffeeStage == PPCoffeeStage.SHOW_RATIO){
            coffeeDataModel.coffeeWaterRatio = (((0xff and coffeeScaleDataBytes[9].toInt()) or ((0xff and coffeeScaleDataBytes[10].toInt()) shl 8)) / 10.0)
            coffeeDataModel.totalWaterWeight = (((0xff and coffeeScaleDataBytes[11].toInt()) or ((0xff and coffeeScaleDataBytes[12].toInt()) shl 8)) / 10.0)
            coffeeDataModel.coffeeLiquidWeight = (((0xff and coffeeScaleDataBytes[13].toInt()) or ((0xff and coffeeScaleDataBytes[14].toInt()) shl 8)) / 10.0) * coffeeSign
            coffeeDataModel.coffeeWeight = coffeeWeight
        } else{
            coffeeDataModel.weight = ((((0xff and coffeeScaleDataBytes[11].toInt()) or ((0xff and coffeeScaleDataBytes[12].toInt()) shl 8)) / 10.0) )
            coffeeDataModel.coffeeWeight = (((0xff and coffeeScaleDataBytes[13].toInt()) or ((0xff and coffeeScaleDataBytes[14].toInt()) shl 8)) / 10.0) * coffeeSign
            // Saves the FINISHED-stage coffee weight so the SHOW_RATIO frame that follows can
            // report it.
            if(coffeeDataModel.coffeeStage == PPCoffeeStage.FINISHED){
                coffeeWeight = coffeeDataModel.coffeeWeight
            }
        }
        // In espresso mode, the liquid weight is rebuilt from the weight's magnitude with the
        // byte-3 sign. For example, weight 36.5 with sign bit "1" gives −36.5. This replaces any
        // value set in the SHOW_RATIO branch.
        if(coffeeDataModel.currentMode == PPCoffeeCurrentMode.ESPRESSO){
            coffeeDataModel.coffeeLiquidWeight = coffeeDataModel.weight.absoluteValue * coffeeSign
        }
        // Outside POUR_OVER_2, SHOW_RATIO frames reuse the stored ratio. Every other stage reads
        // bytes 9–10 and stores the result for later SHOW_RATIO frames.
        if(coffeeDataModel.currentMode != PPCoffeeCurrentMode.POUR_OVER_2){
            if(coffeeDataModel.coffeeStage == PPCoffeeStage.SHOW_RATIO){
                coffeeDataModel.brewRatio = brewRatio
            } else{
                coffeeDataModel.brewRatio = (((0xff and coffeeScaleDataBytes[9].toInt()) or ((0xff and coffeeScaleDataBytes[10].toInt()) shl 8)) / 10.0)
                brewRatio = coffeeDataModel.brewRatio
            }
        }
        // In POUR_OVER_2, SET_RATIO and the other non-SHOW_RATIO stages both read and store bytes
        // 9–10. Only SHOW_RATIO reuses the stored value.
        if(coffeeDataModel.currentMode == PPCoffeeCurrentMode.POUR_OVER_2){
            if(coffeeDataModel.coffeeStage == PPCoffeeStage.SET_RATIO){
                coffeeDataModel.brewRatio = (((0xff and coffeeScaleDataBytes[9].toInt()) or ((0xff and coffeeScaleDataBytes[10].toInt()) shl 8)) / 10.0)
                brewRatio = coffeeDataModel.brewRatio
            } else if(coffeeDataModel.coffeeStage == PPCoffeeStage.SHOW_RATIO){
                coffeeDataModel.brewRatio = brewRatio
            } else{
                coffeeDataModel.brewRatio = (((0xff and coffeeScaleDataBytes[9].toInt()) or ((0xff and coffeeScaleDataBytes[10].toInt()) shl 8)) / 10.0)
                brewRatio = coffeeDataModel.brewRatio
            }
            // During WAIT_WATER, POURING and FINISHED in POUR_OVER_2, the total water reported
            // equals the current scale weight from bytes 11–12.
            if(coffeeDataModel.coffeeStage == PPCoffeeStage.WAIT_WATER ||
                coffeeDataModel.coffeeStage == PPCoffeeStage.POURING ||
                coffeeDataModel.coffeeStage == PPCoffeeStage.FINISHED){
                coffeeDataModel.totalWaterWeight = coffeeDataModel.weight
            }
        }
        Logger.d("coffeeStage:${coffeeDataModel.coffeeStage} brewRatio:$brewRatio : ${coffeeDataModel.brewRatio}")
        // Bytes 15–16 give the removed weight in tenths. Its sign comes from byte 3's
        // removed-weight bit, not from the liquid-weight bit.
        val removedWeight = (((0xff and coffeeScaleDataBytes[15].toInt()) or ((0xff and coffeeScaleDataBytes[16].toInt()) shl 8)) / 10.0)
        if(signRM11 == "0"){
            coffeeDataModel.removedWeight = removedWeight
        } else {
            coffeeDataModel.removedWeight = -1.0 * removedWeight
        }
        // Bytes 17–18 give the cup weight in tenths, always unsigned.
        var cupWeight = (((0xff and coffeeScaleDataBytes[17].toInt()) or ((0xff and coffeeScaleDataBytes[18].toInt()) shl 8)) / 10.0)
        coffeeDataModel.cupWeight = cupWeight
        Logger.d("flowRate:${coffeeDataModel.flowRate} timerDuration:${coffeeDataModel.timerDuration} coffeeWaterRatio:${coffeeDataModel.coffeeWaterRatio} " +
                "totalWaterWeight:${coffeeDataModel.totalWaterWeight} coffeeLiquidWeight:${coffeeDataModel.coffeeLiquidWeight} " +
                "brewRatio:${coffeeDataModel.brewRatio} weight:${coffeeDataModel.weight} coffeeWeight:${coffeeDataModel.coffeeWeight} removedWeight:${coffeeDataModel.removedWeight} cupWeight:${coffeeDataModel.cupWeight}")
        return coffeeDataModel
    }

    /**
     * Invoked by the header-57 reply with true only when the result byte parses to 0. While it is
     * null, that reply is only logged.
     */
    var changeMode2Result:((Boolean)->Unit)?=null
    /**
     * Handles the Morre-specific replies 45, 39 and 57 on the fff1 characteristic. Every other
     * header goes to the parent's handler.
     */
    override fun protocoDataF1(reciveData: String) {
        val header: String = reciveData.substring(0, 2)
        when (header) {
            "45" -> {
                // Header 45 frames carry the light mode in byte 2 and the RGB model in byte 3,
                // followed by three 3-byte colours passed on as 6-character hex strings. The frame
                // therefore needs at least 26 hex characters.
                val lightMode: Int = ByteUtil.hexToTen(reciveData.substring(4, 6))
                val rgbModel: Int = ByteUtil.hexToTen(reciveData.substring(6, 8))
                val startRGB: String = reciveData.substring(8, 14)
                val midRGB: String = reciveData.substring(14, 20)
                val endRGB: String = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(
                    lightMode,
                    rgbModel,
                    startRGB,
                    midRGB,
                    endRGB
                )
            }
            "39" -> {
                val result: String = reciveData.substring(4, 6)
                // Only result "01" produces 1. Both "00" and any other value report 0 to
                // setRGBCallBack.
                var rgbResult = 0
                if(result == "00") {
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
                } else if (result == "01"){
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置失败")
                    rgbResult = 1
                } else {
                    Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
                }
                modeChangeInterface?.setRGBCallBack(rgbResult)
            }
            "57" -> {
                // The result byte at characters 4–5 is parsed as a number, so only an exact 0
                // counts as success.
                val resultChangeMode2 = ByteUtil.hexToTen(reciveData.substring(4, 6))
                Logger.i("再来一杯/切换手冲2模式结果：resultChangeMode2 = $resultChangeMode2")
                changeMode2Result?.invoke(resultChangeMode2 == 0)
            }
            else -> {
                super.protocoDataF1(reciveData)
            }
        }
    }

    /**
     * Splits fff2 traffic into food-info replies (0D), food-history replies (0E), nutrient replies
     * (0F), user replies (10) and data packets (00). Data packets are appended to stringBuffer
     * according to the delegate's sendTag, and the matching end reply parses the collected text.
     */
    override fun protocoDataF2(reciveData: String) {
        val tag: String = reciveData.substring(0, 2)
        // Tag 00 data packets skip this info-level log. Some of them are logged at verbose level
        // in the 00 branch below.
        if (tag != "00") {
            Logger.i("protocoDataF2--------- reciveData---------  $reciveData")
        }
        when (tag) {
            "0D" -> {
                val code: String = reciveData.substring(4, 6)
                val cmd: String
                // A successful start acknowledgement makes the delegate send the food data itself.
                // A failed one ends the exchange with syncFoodInfoFail.
                when (code) {
                    "01" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd == "00") {
                            Logger.d("syncFoodInfo 开始食物信息确认成功")
                            getDelegate()?.syncFoodInfo()
                        } else {
                            Logger.d("syncFoodInfo 开始食物信息确认失败")
                            foodInfoInterface?.syncFoodInfoFail()
                        }
                    }

                    "02" -> {
                        cmd = reciveData.substring(6, 8)
                        // Only cmd 00 calls syncFoodInfoSuccess. Every other listed cmd calls
                        // syncFoodInfoFail, and an unlisted value produces no callback.
                        when (cmd) {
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
                    }

                    "03" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd == "00") {
                            Logger.d("deleteFoodInfo 删除食物成功")
                            foodInfoInterface?.deleteFoodInfoSuccess()
                        } else {
                            Logger.d("deleteFoodInfo 删除食物失败")
                            foodInfoInterface?.deleteFoodInfoFail()
                        }
                    }

                    "05" -> {
                        // Result 01 marks the end of the food list. The delegate is told first,
                        // and then the packets collected under SEND_TAG_FOOD_LIST are parsed.
                        val result = reciveData.substring(6, 8)
                        if (result == "01") {
                            Logger.d("getFoodList 结束")
                            getDelegate()?.getFoodListEnd()

                            // With no collected data, an empty list is reported and the return
                            // leaves protocoDataF2 entirely.
                            if (stringBuffer == null || stringBuffer?.length == 0) {
                                Logger.e("秤端没有食物数据")
                                foodInfoInterface?.getFoodNumberList(ArrayList<PPKorreFoodInfo>())
                                return
                            }
                            val historyStr = stringBuffer.toString()
                            val list = ArrayList<PPKorreFoodInfo>()
                            // Layout: one count byte, then count entries of 21 bytes each. Each
                            // entry is one food-number byte followed by 20 bytes of remote-id
                            // text. For example, a count of 2 reads characters 2–43 and 44–85 of
                            // the buffer.
                            val number = historyStr.substring(0, 2)
                            val num: Int = ByteUtil.hexToTen(number)
                            Logger.d("getFoodList number: $num")
                            val userInfoStr = historyStr.substring(2)
                            for (i in 0 until num) {
                                val userItemLen = 21 shl 1;
                                val userItemStr = userInfoStr.substring(i * userItemLen, (i + 1) * userItemLen)
                                val foodNumberStr = userItemStr.substring(0, 2)
                                val foodNumber = ByteUtil.hexToTen(foodNumberStr)
                                val userListmodel = PPKorreFoodInfo()
                                userListmodel.foodNo = foodNumber
                                userListmodel.foodRemoteId =
                                    ByteUtil.hexStringToString(userItemStr.substring(2))
                                list.add(userListmodel)
                            }
                            foodInfoInterface?.getFoodNumberList(list)
                        } else {
                            Logger.e("getFoodList 失败")
                        }
                    }
                }
            }

            "0E" -> {
                // All food-history acknowledgements and end markers go to processFoodHistoryData.
                processFoodHistoryData(reciveData)
            }

            "0F" -> {
                // Follows the same acknowledge-then-send flow as tag 0D, except that a successful
                // start asks the delegate for syncFoodNutrient and results are still reported
                // through the food-info callbacks.
                val code: String = reciveData.substring(4, 6)
                val cmd: String
                if (code == "01") {
                    cmd = reciveData.substring(6, 8)
                    if (cmd == "00") {
                        Logger.d("syncFoodNutrient 开始食物信息确认成功")
                        getDelegate()?.syncFoodNutrient()
                    } else {
                        Logger.d("syncFoodNutrient 开始食物信息确认失败")
                        foodInfoInterface?.syncFoodInfoFail()
                    }
                } else if (code == "02") {
                    cmd = reciveData.substring(6, 8)
                    when (cmd) {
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
            }

            "10" -> {
                val code: String = reciveData.substring(4, 6)
                val cmd: String

                // Codes 01, 03 and 06 report only failures, so a success produces no callback.
                // Code 04 reads the result and does nothing with it. Code 05 with result 01 parses
                // the collected user list.
                when (code) {
                    "01" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd != "00") {
                            userInfoInterface?.syncUserInfoFail()
                        }
                    }

                    "02" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd == "00") {
                            userInfoInterface?.syncUserInfoSuccess()
                        } else {
                            userInfoInterface?.syncUserInfoFail()
                        }
                    }

                    "03" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd != "00") {
                            foodInfoInterface?.syncFoodInfoFail()
                        }
                    }

                    "04" -> {
                        cmd = reciveData.substring(6, 8)
                    }

                    "05" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd == "01") {
                            receiverUserInfoList()
                        } else {
                            Logger.d("getFoodUserList 失败")
                            foodUserInfoInterface?.getFoodUserListFail()
                        }
                    }

                    "06" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd != "00") {
                            userInfoInterface?.confirmCurrentUserInfoFail()
                        }
                    }

                    "07" -> {
                        cmd = reciveData.substring(6, 8)
                        if (cmd == "00") {
                            userInfoInterface?.confirmCurrentUserInfoSuccess()
                        } else {
                            userInfoInterface?.confirmCurrentUserInfoFail()
                        }
                    }
                }
            }

            "00" -> {
                // Data packets drop their first two bytes (characters 0–3) before being appended.
                // stringBuffer?.append does nothing when the buffer is null.
                val sendTag = getDelegate()?.sendTag
                if(sendTag == TorreHelper.SEND_TAG_FOOD_LIST){
                    Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                    val userData = reciveData.substring(4)
                    stringBuffer?.append(userData)
                } else if(sendTag == TorreHelper.SEND_TAG_MEMBER_FOOD_HISTORY){
                    Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                    val userData = reciveData.substring(4)
                    stringBuffer?.append(userData)
                } else if(sendTag == TorreHelper.SEND_TAG_USER_FOOD_HISTORY){
                    // For user food history, byte 1 is a packet id, and an id already in
                    // numberList is discarded so a repeated packet is not appended twice. If
                    // numberList is null, contains(...) == false is false, so the packet is
                    // discarded as well.
                    val recID = reciveData.substring(2, 4)
                    if (numberList?.contains(recID) == false) {
                        Logger.d("食物历史数据原始数据： reciveData： $reciveData")
                        numberList?.add(recID)
                        val userData = reciveData.substring(4)
                        stringBuffer?.append(userData)
                    } else {
                        Logger.d("被过滤掉的历史数据原始数据： reciveData： $reciveData")
                    }
                } else if(sendTag == TorreHelper.SEND_TAG_FOOD_USER_LIST){
                    Logger.v("protocoDataF2--------- reciveData---------  $reciveData")
                    val userData = reciveData.substring(4)
                    stringBuffer?.append(userData)
                } else{
                    // Data packets for any other sendTag are handled by the parent class.
                    super.protocoDataF2(reciveData)
                }
            }
            else -> {
                super.protocoDataF2(reciveData)
            }
        }
    }

    /**
     * Splits the collected member history into 140-character (70-byte) records. Integer division
     * drops any partial tail: 300 characters give 2 records, and the last 20 characters are
     * ignored. monitorHistoryEnd is called even when the buffer is null, and the buffer is not
     * cleared here.
     */
    fun onReceiverMemberFoodHistoryEnd() {
        if (stringBuffer != null) {
            val historyStr: String = stringBuffer.toString()
            val stepItem = 70 shl 1 // 历史数据item的长度
            val itemNum = (historyStr.length)/stepItem // 历史数据个数
            Logger.d("syncMemberFoodHistory 收到历史数据为：$itemNum 条")
            for (i in 0 until itemNum){
                val item = historyStr.substring(i * stepItem, (i+1) * stepItem)
                onFoodHistorySync(item)
            }
        }
        foodHistoryDataInterface?.monitorHistoryEnd(deviceModel)
    }

    fun receiverUserInfoList() {
        // If stringBuffer is null, Kotlin's nullable toString produces "null", which is shorter
        // than the 130-character minimum, so an empty list is reported.
        val historyStr = stringBuffer.toString()
        val list = ArrayList<PPKorreUserModel>() // 接收到的用户列表
        MorreDealWithMemberIdAndUserId(historyStr, list)
        foodUserInfoInterface?.getFoodUserListSuccess(list)
    }

    /**
     * Parses repeated groups, each made of a 64-byte user id, one count byte and count 64-byte
     * member ids, and adds one PPKorreUserModel per member id. It then calls itself on the rest of
     * the text. For example, a count of 2 makes the group 128 + 2 + 256 = 386 characters long.
     * Parsing stops when 130 characters or fewer remain.
     */
    fun MorreDealWithMemberIdAndUserId(
        reciveStr: String,
        settingModelArray: MutableList<PPKorreUserModel>
    ) {
        val userIdlenHex = 64 shl 1
        val memberIdlenHex = 64 shl 1
        if(reciveStr.length <= userIdlenHex + 2) return
        val userIdHex = reciveStr.substring(0, userIdlenHex)
        val userId = ByteUtil.hexStringToString(userIdHex)

        val userNumberHex = reciveStr.substring(userIdlenHex, userIdlenHex+2)
        val userNumber = ByteUtil.hexToTen(userNumberHex)

        val memberData = reciveStr.substring(userIdlenHex + 2)
        // A group whose remaining text is shorter than one member id ends the parse, and no
        // further groups are read.
        if (memberData.length < memberIdlenHex) {
            // 与预设长度不同，出错了；
            return
        }
        for (i in 0 until userNumber) {
            val user = PPKorreUserModel()
            user.userID = userId
            val str = memberData.substring(i * memberIdlenHex, (i + 1) * memberIdlenHex)
            val memberId = ByteUtil.hexStringToString(str)
            user.memberID = memberId
            Logger.d("$TAG MorreDealWithMemberIdAndUserId  userId = $userId memberId = $memberId")
            settingModelArray.add(user)
        }
        // The next group starts right after this group's member ids, so the recursion goes forward
        // one group per call.
        val str = reciveStr.substring(userIdlenHex + 2 + userNumber * memberIdlenHex)
        MorreDealWithMemberIdAndUserId(str, settingModelArray)
        println(settingModelArray)
    }

    fun setFoodUserInfoInterface(foodUserInfoInterface: PPFoodInfoInterface?) {
        this.foodInfoInterface = foodUserInfoInterface
    }

    /**
     * Characters 4–5 select the step and characters 6–7 hold its result. Code 02 success makes the
     * delegate request member history, and 04 ends it and parses the buffer. Code 08 success makes
     * the delegate request per-user history, and 0A closes one user's data and, on the last user,
     * parses everything queued.
     */
    fun processFoodHistoryData(receiverData: String){
        val tag: String = receiverData.substring(4, 6)
        var cmd: String
        when (tag) {
            "01" -> {
                cmd = receiverData.substring(6, 8)
                if (cmd == "00") {
                    //成功
                    Logger.d("syncMemberFoodHistory 确认同步历史数据成功")
                } else {
                    Logger.e("syncMemberFoodHistory 确认同步历史数据失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }
            "02" -> {
                cmd = receiverData.substring(6, 8)
                if (cmd == "00") {
                    Logger.d("syncMemberFoodHistory 历史数据用户信息确认发送成功")
                    getDelegate()?.syncMemberFoodHistory()
                } else {
                    Logger.e("syncMemberFoodHistory 历史数据用户信息确认发送失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }
            "04" -> {
                getDelegate()?.syncMemberFoodHistoryEnd()
                onReceiverMemberFoodHistoryEnd()
            }
            "07" -> {
                cmd = receiverData.substring(6, 8)
                if (cmd == "00") {
                } else if (cmd == "01") {
                    Logger.e("syncUserFoodHistory 接收失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }
            "08" -> {
                cmd = receiverData.substring(6, 8)
                when (cmd) {
                    "00" -> {
                        Logger.d("syncUserFoodHistory 用户历史数据用户ID数据下发 接收完成")
                        getDelegate()?.syncUserFoodHistory()
                    }

                    "01" -> {
                        Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 接收失败")
                        foodHistoryDataInterface?.monitorHistoryFail()
                    }

                    "02" -> {
                        Logger.e("syncUserFoodHistory 用户历史数据用户ID数据下发 用户未找到")
                        foodHistoryDataInterface?.monitorHistoryFail()
                    }
                }
            }
            "0A" -> {
                cmd = receiverData.substring(6, 8)
                // The buffer is read and cleared before anything is decided, so packets for the
                // next user start with an empty buffer. cmd 00 means more users follow, and any
                // other value marks the last one.
                val historyStr = stringBuffer.toString()
                //结束
                clearStringBuffer()
                // An empty buffer is not added to historyList; it ends the sync at once only when
                // it is the last one and nothing was queued before it.
                if (historyStr.length == 0 && cmd != "00" && historyList.isEmpty()) {
                    getDelegate()?.syncUserFoodHistoryEnd(true)
                    //对历史数据的处理
                    Logger.e("syncUserHistory 历史数据为空")
                    foodHistoryDataInterface?.monitorHistoryEnd(deviceModel)
                    return
                }
                // Each user's non-empty text is queued in historyList until the last user's 0A
                // arrives. For example, user A with data followed by user B with none (last)
                // queues A, skips B, and then parses A.
                if (historyStr.length > 0) historyList.add(historyStr)
                if (cmd == "00") { //当前用户信息处理完成
                    //还有数据
                    Logger.d("syncUserFoodHistory 当前用户历史数据发送完成")
                } else {
                    // Final step: the delegate is told the transfer ended, each queued string is
                    // decoded, the queue is emptied so a later sync starts fresh, and the end is
                    // reported.
                    getDelegate()?.syncUserFoodHistoryEnd(true)
                    //数据全部接收完成，做最后处理
                    Logger.d("syncUserFoodHistory 历史数据全部接收完成")
                    if (historyList.isNotEmpty()) {
                        for (s in historyList) {
                            if (s != null) {
                                onUserFoodHistorySync(s)
                            }
                        }
                    } else {
                        Logger.d("syncUserHistory 当前历史数据为空")
                    }
                    historyList.clear()
                    foodHistoryDataInterface?.monitorHistoryEnd(deviceModel)
                }
            }
        }

    }

    /**
     * The text starts with a member id userIdMormalLen bytes long, followed by 140-character food
     * records. A partial tail is ignored by integer division.
     */
    fun onUserFoodHistorySync(itemData:String) {
        Logger.d("syncUserFoodHistory 历史数据")
        if(!TextUtils.isEmpty(itemData)){
            Logger.d("syncUserFoodHistory item historyData = $itemData")
            val memberIdlenHex = TorreHelper.userIdMormalLen shl 1
            val memberIdHex = itemData.substring(0, memberIdlenHex)
            Logger.d("syncUserFoodHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("syncUserFoodHistory item memberId = $memberId")
            val stepItem = 70 shl 1
            val itemNum = (itemData.length - memberIdlenHex)/stepItem
            for (i in 0 until itemNum){
                val item = itemData.substring(i * stepItem + memberIdlenHex, (i+1) * stepItem + memberIdlenHex)
                onFoodHistorySync(item, memberId)
            }
        } else {
            Logger.d("syncUserFoodHistory item historyData is null")
        }
    }

    /**
     * Decodes body-scale history for one member: the member id prefix first, then fixed-size
     * records whose length depends on whether the device calculates with eight electrodes. For
     * example, 200 characters after the id, split into 40-character items, give 5 records, each
     * passed to historyItem.
     */
    override fun onUserHistorySync(historyData: String) {
        if (!TextUtils.isEmpty(historyData)) {
            val calcute8 = PPScaleHelper.isCalcute8(deviceModel?.deviceCalcuteType?.type)
            // 八电极与四电极的历史数据item长度不同
            val stepItem = if (calcute8) 96 else 40
            Logger.d("$TAG syncHistory item historyData = $historyData")
            val memberIdlenHex = TorreHelper.userIdMormalLen shl 1
            val dataLen = historyData.length - memberIdlenHex
            val memberIdHex = historyData.substring(0, memberIdlenHex)
            Logger.d("$TAG syncHistory item memberIdHex = $memberIdHex")
            val memberId = ByteUtil.hexStringToString(memberIdHex)
            Logger.d("$TAG syncHistory item memberId = $memberId")
            val itemNum = dataLen / stepItem
            if (itemNum > 0) {
                for (i in 0 until itemNum) {
                    val item = historyData.substring(i * stepItem + memberIdlenHex, (i + 1) * stepItem + memberIdlenHex)
                    historyItem(memberId, item)
                }
            }
        } else {
            Logger.e("$TAG syncHistory item historyData is null")
        }
    }

    /**
     * Reads one 70-byte record. The layout is: 4 time bytes, 1 unit byte, 1 food-number byte, 20
     * remote-id bytes, a 4-byte weight, then ten 4-byte nutrient values in tenths, 140 hex
     * characters in all. The memberId parameter is not read in this method.
     */
    fun onFoodHistorySync(itemData:String, memberId: String = ""){
        val info = PPKorreFoodInfo()
        val timeHex = itemData.substring(0, 8)
        Logger.d("syncUserFoodHistory item timeHex = $timeHex")
        val timeMillis = TorreHelper.getTimeL(timeHex)
        // Records timestamped below the threshold are dropped without any callback, as the log
        // says the device clock was not set.
        if(timeMillis < ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME_TORRE){//异常数据，不错处理
            Logger.e("历史数据时间错误，请先给设备配置时间")
            return
        }
        val unit = UnitUtil.unitKorre2PPUnit(ByteUtil.hexToByte(itemData.substring(8, 10))[0])
        val timeText = TorreHelper.getTime(timeHex)
        info.foodNo = ByteUtil.hexToTen(itemData.substring(10, 12))
        val foodRemoteIdHex = itemData.substring(12, 52)
        val foodRemoteId = ByteUtil.hexStringToString(foodRemoteIdHex)
        Logger.d("syncUserFoodHistory item foodRemoteIdHex = $foodRemoteIdHex")
        info.foodRemoteId = foodRemoteId
        val weightKg = MorreHelper.getWeightKgInt(itemData.substring(52, 60))
        // On 0.1 g-accuracy devices the raw value is in tenths: 1234 gives 123.4. Otherwise the
        // raw value is used unchanged.
        val foodWeight = if (deviceModel?.deviceAccuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            weightKg * 1.0 / 10.0
        } else {
            weightKg * 1.0
        }
        info.foodWeight = foodWeight

        info.calories = MorreHelper.getWeightKgInt(itemData.substring(60, 68)) * 1.0 / 10.0
        info.protein = MorreHelper.getWeightKgInt(itemData.substring(68, 76)) * 1.0 / 10.0
        info.totalFat = MorreHelper.getWeightKgInt(itemData.substring(76, 84)) * 1.0 / 10.0
        info.saturatedFat = MorreHelper.getWeightKgInt(itemData.substring(84, 92)) * 1.0 / 10.0
        info.transFat = MorreHelper.getWeightKgInt(itemData.substring(92, 100)) * 1.0 / 10.0
        info.totalCarbohydrates = MorreHelper.getWeightKgInt(itemData.substring(100, 108)) * 1.0 / 10.0
        info.dietaryFiber = MorreHelper.getWeightKgInt(itemData.substring(108, 116)) * 1.0 / 10.0
        info.sugars = MorreHelper.getWeightKgInt(itemData.substring(116, 124)) * 1.0 / 10.0
        info.cholesterol = MorreHelper.getWeightKgInt(itemData.substring(124, 132)) * 1.0 / 10.0
        info.sodium = MorreHelper.getWeightKgInt(itemData.substring(132, 140)) * 1.0 / 10.0

        val lfFoodScaleGeneral = LFFoodScaleGeneral()
        lfFoodScaleGeneral.foodInfo = info
        lfFoodScaleGeneral.unit = unit
        lfFoodScaleGeneral.lfWeightKg = foodWeight
        lfFoodScaleGeneral.timeStamp = timeMillis
        foodHistoryDataInterface?.monitorHistoryData(lfFoodScaleGeneral, timeText)
    }

    /**
     * Decodes a live weight frame into the caller's lfFoodScaleGeneral. Bytes 2 and 3 hold state,
     * characters 8–11 the weight, and byte 7 the food number. When lfFoodScaleGeneral is null,
     * every assignment is skipped by ?. and no listener is called.
     */
    fun onWeightDataProtocal(
        reciveData: String,
        lfFoodScaleGeneral: LFFoodScaleGeneral?
    ) {
        val byteSt10: String = reciveData.substring(4, 6)
        val byteSt11: String = reciveData.substring(6, 8)
        val byte10: Byte = ByteUtil.stringToBytes(byteSt10).get(0)
        val byte11: Byte = ByteUtil.stringToBytes(byteSt11).get(0)
        // A state object is created when absent so that updateMeasureState can work on, and
        // return, state kept across frames.
        if (lfFoodScaleGeneral?.scaleState == null) {
            lfFoodScaleGeneral?.scaleState = PPFoodScaleState()
        }
        val scaleState = MorreHelper.updateMeasureState(byte10, byte11, lfFoodScaleGeneral?.scaleState)
        lfFoodScaleGeneral?.scaleState = scaleState
        // Bit 0x10 of byte 2 sets thanZero to 0, and a clear bit sets it to 1. For example, byte
        // 0x13 has the bit set and gives 0.
        lfFoodScaleGeneral?.thanZero = if ((byte10.toInt() and 0x10) == 0x10) {
            0
        } else {
            1
        }

        val weightKgStr: String = reciveData.substring(8, 12)

        val weightKg: Int = MorreHelper.getWeightKgInt(weightKgStr)
        // Uses the same accuracy rule as the history records: on 0.1 g-accuracy devices the raw
        // value is divided by 10.
        val un = if (deviceModel?.deviceAccuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            weightKg * 1.0 / 10.0
        } else {
            weightKg * 1.0
        }
        lfFoodScaleGeneral?.lfWeightKg = un
        lfFoodScaleGeneral?.unit = MorreHelper.getPpUnitType(reciveData)
        Logger.d("$TAG onWeightDataProtocal lfWeightKg = ${lfFoodScaleGeneral?.lfWeightKg} unit = ${lfFoodScaleGeneral?.unit}");

        val number: String = reciveData.substring(14, 16)
        val num: Int = ByteUtil.hexToTen(number)
        //秤端报告的序号
        if(lfFoodScaleGeneral != null) {
            lfFoodScaleGeneral.foodNumber = num
            dataChangeListener?.processData(lfFoodScaleGeneral, deviceModel)
        }
    }

    //用于实时监听重量秤的状态
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {
        // Replaces any previous listener. Passing null stops live weight and zero-clear callbacks,
        // because every call goes through ?.
        this.dataChangeListener = dataChangeListener
    }

    fun registerCoffeeScaleDataChangeListener(listener: CoffeeScaleDataChangeListener?) {
        // Replaces the coffee listener. Passing null means coffee frames are still decoded but not
        // delivered.
        this.coffeeScaleDataChangeListener = listener
    }

    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e("$TAG startMeasure 启动测量")
    }

}
