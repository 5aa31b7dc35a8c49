/*
 * Builds and parses the hex-string payloads of a nutrition scale protocol, with two hex characters
 * per byte. The encoders cover food records, user intake records, user/member id pairs and
 * weights; the decoders read weight, impedance, timestamp, unit and heart-rate fields from
 * received hex. Multi-byte numbers are little-endian: the parsers rebuild them by reversing byte
 * pairs before converting, and the encoders left-pad to a fixed width and then hand the result to
 * hexToLittleEndianMode. updateMeasureState maps two status bytes onto a PPFoodScaleState that the
 * caller passes in. The methods keep no state between calls, so they can be called in any order.
 */
package com.norveto.ppscale.business.korre

import android.text.TextUtils
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPNutritionalScaleMode
import com.dornenex.ppbase.vo.PPScaleStateCaptureZeroType
import com.dornenex.ppbase.vo.PPScaleStateMeasureModeType
import com.dornenex.ppbase.vo.PPScaleStateMeasureResultType
import com.dornenex.ppbase.vo.PPScaleStatePowerType
import com.dornenex.ppbase.vo.PPScaleStateWeightType
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

object KorreHelper {

    var normalMtuLen: Int = 244

    /**
     * Both the user id and the member id in getUseridHex and getDeleteSendUseridHex are padded
     * using userIdMormalLen; shifting it left by one turns 64 bytes into 128 hex characters.
     */
    var userIdMormalLen:Int = 64
    var memberIdMormalLen:Int = 64

    /**
     * Tag values naming the kind of transfer. SEND_TAG_NORMAL is -1, which lies outside the
     * one-byte range the other tags use.
     */
    var SEND_TAG_NORMAL: Int = -1
    var SEND_TAG_LOG: Int = 0x01
    var SEND_TAG_HISTORY: Int = 0x02
    var SEND_TAG_WIFI_LIST: Int = 0x04
    var SEND_TAG_INDEX_ACQUISITION: Int = 0x06
    var SEND_TAG_USER_LIST: Int = 0x07
    var SEND_TAG_MATHCH_USER: Int = 0x08
    var SEND_TAG_CONFIG_WIFI_INFO: Int = 0x09

    var SEND_TAG_ALL_HISTORY: Int = 0x0A

    var SEND_TAG_USER_HISTORY: Int = 0x0B

    /**
     * Field tags for the parts of a Wi-Fi configuration: SSID, password and domain.
     */
    var CONFIG_WIFI_TAG_SSID: Int = 0x01
    var CONFIG_WIFI_TAG_PASSWORD: Int = 0x02
    var CONFIG_WIFI_TAG_DOMAIN: Int = 0x03

    /**
     * Matches a dot, any one digit, three 9s and then any further digits, for example ".1999" or
     * ".09995".
     */
    var pattern:String = "\\.\\d{1}9{3}\\d*"

    /**
     * 获取单位
     */
    fun getPpUnitType(reciveData: String): PPUnitType {
        // Characters 12 to 14 are the seventh byte (index 6) of the payload. A string shorter than
        // 14 characters makes substring throw StringIndexOutOfBoundsException.
        val unitStr = reciveData.substring(12, 14)
        val unitByte = ByteUtil.hexToByte(unitStr)

        return UnitUtil.unitKorre2PPUnit(unitByte[0])
    }

    /**
     * 食物数据结构
     * food no（序号 + 1）
     * food remoteId  char[20]
     * 基准重量 100，以及 KCAL、protein、fat、saturatedFat、transFat、
     * carbs（碳水化合物）、fiber（纤维）、sugar（糖）、cholesterol（胆固醇）、sodium（钠），
     * 各占 4 字节，小端
     */
    fun getSyncFoodInfo(foodInfo: PPKorreFoodInfo): String {
        Logger.d("syncFoodInfo 组装食物信息")
        Logger.d("syncFoodInfo Food  = $foodInfo")
        // A null food number is sent as 0 + 1. The wire number is always one above foodNo, so
        // index 0 goes out as 1.
        var foodId:Int = if(foodInfo.foodNo == null) {
            0
        } else {
            foodInfo.foodNo!!
        }

        val foodIdHex = ByteUtil.decimal2Hex(foodId + 1)
        Logger.v("syncFoodInfo foodIdHex = $foodIdHex")

        val foodName = getFoodNameHex(foodInfo.foodRemoteId)
        Logger.v("syncFoodInfo foodRemoteIdHex = $foodName")

        // A null weight falls back to 1.0, so the nutrient values are scaled as if one unit of
        // food were on the scale.
        val weight = if(foodInfo.foodWeight == null) {
            1.0
        } else {
            foodInfo.foodWeight!!
        }
        //按食物重量换算各营养值
        val calories = calculateFoodWithValue(weight, foodInfo.calories?:0.0)
        val protein = calculateFoodWithValue(weight, foodInfo.protein?:0.0)
        val totalFat = calculateFoodWithValue(weight, foodInfo.totalFat?:0.0)
        val saturatedFat = calculateFoodWithValue(weight, foodInfo.saturatedFat?:0.0)
        val transFat = calculateFoodWithValue(weight, foodInfo.transFat?:0.0)
        val totalCarbohydrates = calculateFoodWithValue(weight, foodInfo.totalCarbohydrates?:0.0)
        val dietaryFiber = calculateFoodWithValue(weight, foodInfo.dietaryFiber?:0.0)
        val sugars = calculateFoodWithValue(weight, foodInfo.sugars?:0.0)
        val cholesterol = calculateFoodWithValue(weight, foodInfo.cholesterol?:0.0)
        val sodium = calculateFoodWithValue(weight, foodInfo.sodium?:0.0)


        // 转成 4 字节小端十六进制
        val weightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((100).toInt()), 8))
        val kcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((calories).toInt()), 8))
        val proteinHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((protein).toInt()), 8))
        val totalFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((totalFat).toInt()), 8))
        val saturatedFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((saturatedFat).toInt()), 8))
        val transFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((transFat).toInt()), 8))
        val totalCarbsHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((totalCarbohydrates).toInt()), 8))
        val dietaryFiberHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((dietaryFiber).toInt()), 8))
        val sugarsHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((sugars).toInt()), 8))
        val cholesterolHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((cholesterol).toInt()), 8))
        val sodiumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex((sodium).toInt()), 8))

        Logger.d("total: ${foodInfo.foodWeight}  kcal: $calories protein: $protein totalFat: $totalFat saturatedFat: $saturatedFat transFat: $transFat totalCarbs: $totalCarbohydrates dietaryFiber: $dietaryFiber sugars: $sugars cholesterol: $cholesterol sodium: $sodium")

        Logger.v("syncFoodInfo weightHex = $weightHex kcalHex = $kcalHex proteinHex = $proteinHex totalFatHex = $totalFatHex saturatedFatHex = $saturatedFatHex transFatHex = $transFatHex totalCarbsHex=$totalCarbsHex dietaryFiberHex=$dietaryFiberHex sugarsHex=$sugarsHex cholesterolHex=$cholesterolHex sodiumHex=$sodiumHex")

        // Field order on the wire: food number, a 20-byte (40 hex character) remote id, the base
        // weight, then ten 4-byte nutrient fields in the order the kdoc lists them.
        val foodDataHex =  foodIdHex + foodName + weightHex + kcalHex + proteinHex + totalFatHex + saturatedFatHex + transFatHex + totalCarbsHex + dietaryFiberHex + sugarsHex + cholesterolHex + sodiumHex

        Logger.d("syncFoodInfo 组装食物信息完成 len = ${foodDataHex.length / 2} foodDataHex = $foodDataHex")

        return foodDataHex

    }


    /**
     * Converts a nutrient amount for a food of weight total into the amount per 100 weight units,
     * with two implied decimals. Both inputs are scaled by 100 and rounded half-up by adding 0.5
     * before truncating. Example: total 250 and value 400 give multiple 25000 and (40000 × 10000)
     * / 25000 = 16000, meaning 160.00 per 100. The Long arithmetic keeps value × 1,000,000 from
     * overflowing before the final cast to Int.
     */
    fun calculateFoodWithValue(
        total: Double,
        value: Double
    ): Int {
        // A zero total returns 0 instead of dividing. A total below 0.005, such as 0.004 (0.4 +
        // 0.5 truncates to 0), makes multiple 0, and the second branch also returns 0.
        if (total == 0.0) {
            return 0
        }

        // 计算 multiple
        val multiple = (total * 100.0 + 0.5).toLong()

        // 计算百分比，并取整
        return if (multiple != 0L) {
            ((value * 100.0 + 0.5).toLong() * 10000 / multiple).toInt()
        } else {
            0
        }
    }



    /**
     * Encodes each char as %02X of its code and cuts or zero-pads the result to exactly 40 hex
     * characters. For example, "ABC" becomes "414243" followed by 34 zeros. A char above 0xFF
     * yields more than two digits, so the 40-character cut counts hex digits, not chars.
     */
    private fun getFoodNameHex(userName:String?): String {
        // 如果 userName 为空的话，返回 40 个 '0'
        if (userName == null) {
            // A null id becomes 20 zero bytes. An empty string reaches the same result through the
            // right-padding branch.
            return "0000000000000000000000000000000000000000"
        }

        // 逐字符转换成16进制
        val sb = StringBuilder()
        for (char in userName.toCharArray()) {
            val hex = String.format("%02X", char.toInt())
            sb.append(hex)
        }

        val result = sb.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$result")
        // 如果转换后的16进制，长度>40，则只取前40个字符

        return if(result.length > 40){
            result.substring(0, 40)
        }else if(result.length < 40){
            // 在result尾部不够40个字符，用'0'补
            String.format("%-40s", result).replace(' ', '0')
        }else{
            result
        }

    }

    // 目标重量放大 100 倍后转成 2 字节小端十六进制
    private fun getTargetWeightHex(targetWeight: Double): String {
        // Going through BigDecimal of the decimal string avoids binary-fraction error when scaling
        // by 100. For example, 12.34 becomes 1234, then "04D2", then "D204" once converted to
        // little-endian. toInt drops any fraction left after the scaling.
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(
            ByteUtil.decimal2Hex(BigDecimal(targetWeight.toString()).multiply(BigDecimal("100")).toInt()), 4))
    }

    /**
     * Same hex encoding as getFoodNameHex, but fixed at 24 hex characters (12 bytes).
     */
    private fun getUserNameHex(userName: String): String {
        // 只允许字母和数字，否则返回 24 个 '0'
        if (Regex(".*[^a-zA-Z0-9].*").matches(userName)) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        }

        // 逐字符转换成16进制
        val sb = StringBuilder()
        for (char in userName.toCharArray()) {
            val hex = String.format("%02X", char.toInt())
            sb.append(hex)
        }

        val result = sb.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$result")

        return if(result.length > 24){
            result.substring(0, 24)
        }else if(result.length < 24){
            // 在result尾部不够24个字符，用'0'补
            String.format("%-24s", result).replace(' ', '0')
        }else{
            result
        }
    }

    /**
     * Computes value / total × weight with the scale's fixed-point rules: each input is multiplied
     * by 100 and rounded half-up, and each division truncates. Example: total 200, value 50,
     * weight 80 gives 5000 and 20000, ratio 5000 × 10000 / 20000 = 2500, amount 8000, tmp 2500 ×
     * 8000 / 10000 = 2000, and a result of 20.0. A total that rounds to 0 gives a ratio of 0 and
     * therefore a result of 0.
     */
    fun calculateNutrientRatio(total: Double, value: Double, weight: Double): Float {
        // Scale up double values to BigDecimal and round
        val foodNutrientValueBig = BigDecimal.valueOf(value)
        val totalNutrientValueBig = BigDecimal.valueOf(total)
        val foodAmountBig = BigDecimal.valueOf(weight)
        val hundred = BigDecimal("100")
        val tenThousand = BigDecimal("10000")
        val roundingOffset = BigDecimal("0.5") // Rounding offset

        // Scale up, add rounding offset and round
        val scaledFoodNutrientValueInt = foodNutrientValueBig.multiply(hundred).add(roundingOffset).setScale(0, RoundingMode.DOWN).toInt()
        val scaledTotalNutrientValueInt = totalNutrientValueBig.multiply(hundred).add(roundingOffset).setScale(0, RoundingMode.DOWN).toInt()
        val nutrientRatioCountInt = if (scaledTotalNutrientValueInt != 0) {
            BigDecimal(scaledFoodNutrientValueInt).multiply(tenThousand).divide(BigDecimal(scaledTotalNutrientValueInt), 0, RoundingMode.DOWN).toInt()
        } else {
            0
        }
        val foodAmountIntRound = foodAmountBig.multiply(hundred).add(roundingOffset).setScale(0, RoundingMode.DOWN).toInt()

        // 将nutrientRatioCountInt 乘以foodAmountIntRound，再除以10000
        val tmp = BigDecimal(nutrientRatioCountInt).multiply(BigDecimal(foodAmountIntRound)).divide(tenThousand, 0, RoundingMode.DOWN).toInt()

        // 除以100，得到最终结果
        return tmp / 100f
    }

    // 重量放大 100 倍后转成小端十六进制
    fun weightKgToHex(weight: Double):String {
        // Adding 0.005 before multiplying by 100 rounds to the nearest hundredth. For example,
        // 1.236 becomes 124.1, which truncates to 124.
        var weightInt = ((weight + 0.005) * 100).toInt()

        var hex = ByteUtil.longToHexAndSpecLen(weightInt.toLong(), 4)

        // The fixed-width hex is converted to little-endian order for sending.
        return ByteUtil.hexToLittleEndianMode(hex)
    }
    /**
     * 获取重量
     */
    fun getWeightKg(reciveData: String):Double{
        // The first byte is the low byte. For example, "D204" is read as 0x04D2 = 1234, which
        // gives 12.34.
        val weightKgLowByte = reciveData.substring(0, 2)
        val weightKgHighByte = reciveData.substring(2, 4)

        val weightInt = ByteUtil.hexToTen(weightKgHighByte + weightKgLowByte)

        return weightInt / 100.0
    }

    /**
     * Same two-byte little-endian read as getWeightKg, but returns the raw hundredths value
     * without dividing by 100.
     */
    fun getWeightKgInt(reciveData: String): Int {
        val weightKgLowByte = reciveData.substring(0, 2)
        val weightKgHighByte = reciveData.substring(2, 4)

        return ByteUtil.hexToTen(weightKgHighByte + weightKgLowByte)
    }

    /**
     * 获取心率
     * 值为 0x00 或 0xFF 时返回 0
     */
    fun getHeartRate(heartRateHex: String): Int {
        var heartRate = 0
        if (heartRateHex != "00" && heartRateHex != "FF") {
            heartRate = ByteUtil.hexToTen(heartRateHex)
        }
        return heartRate
    }

    /**
     * 获取阻抗
     */
    fun getImpedance(reciveData: String): Int {
        val impedanceByte_1 = reciveData.substring(0, 2)
        val impedanceByte_2 = reciveData.substring(2, 4)
        val impedanceByte_3 = reciveData.substring(4, 6)
        val impedanceByte_4 = reciveData.substring(6, 8)

        // Reverses four little-endian bytes. For example, "10270000" becomes "00002710", which is
        // 10000.
        val impedanceHexStr = impedanceByte_4 + impedanceByte_3 + impedanceByte_2 + impedanceByte_1

        return ByteUtil.hexToTen(impedanceHexStr)
    }

    /**
     * Same as getUseridHex except for the defaults: an empty or null uid uses normalDeleteUId, and
     * an empty or null memberId uses deleteNormalMemberId. Each non-empty id is turned into hex
     * and padded to 128 hex characters.
     */
    fun getDeleteSendUseridHex(
        uid: String?,
        memberId: String?
    ): String {

        val useridHex = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalDeleteUId
        } else {
            var hex = ByteUtil.stringToHexString(uid)
            ByteUtil.autoPadZero(hex, userIdMormalLen shl 1)
        }

        var mermberHex :String
        if (TextUtils.isEmpty(memberId)){
            mermberHex = TorreDeviceManager.deleteNormalMemberId
        }else{
            val memberIdHex = ByteUtil.stringToHexString(memberId)
            mermberHex = ByteUtil.autoPadZero(memberIdHex,userIdMormalLen shl 1)
        }

        return "%s%s".format(useridHex, mermberHex)
    }

    fun getUseridHex(
        uid: String?,
        memberId: String?
    ): String {
        // TextUtils.isEmpty treats both null and "" as absent, and the fallback for either id is
        // normalMemberId.
        val useridHex = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalMemberId
        } else {
            var hex = ByteUtil.stringToHexString(uid)
            ByteUtil.autoPadZero(hex, userIdMormalLen shl 1)
        }

        var mermberHex :String
        if (TextUtils.isEmpty(memberId)){
            mermberHex = TorreDeviceManager.normalMemberId
        }else{
            val memberIdHex = ByteUtil.stringToHexString(memberId)
            mermberHex = ByteUtil.autoPadZero(memberIdHex,userIdMormalLen shl 1)
        }

        return "%s%s".format(useridHex, mermberHex)
    }

    /**
     * 用户数据结构
     * 用户 ID + memberId
     * 目标摄入量 uint32_t，小端
     * 当前摄入量 uint32_t，小端
     * 末尾固定 0x01
     */
    fun getSyncFoodUserInfoHex(userModel:PPKorreUserModel?): String {

        // A null model yields an empty string, not a payload, so callers must check for "" before
        // sending.
        if (userModel == null) {
            Logger.e("syncUserInfo userModel is null")
            return ""
        }
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val useridHex = getUseridHex(userModel.userID, userModel.memberID)

        Logger.v("syncUserInfo userIdHex = $useridHex")

        // targetIntake is truncated to an integer and written as 4 little-endian bytes;
        // currentIntake below is handled the same way.
        val targetKcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((userModel.targetIntake).toInt()), 8)
        )
        Logger.v("syncUserInfo targetKcalHex = $targetKcalHex")

        val currentKcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex((userModel.currentIntake).toInt()), 8)
        )
        Logger.v("syncUserInfo currentKcalHex = $currentKcalHex")

        // The record always ends with the byte 0x01.
        val unit = "01"
        val userDataHex = useridHex + targetKcalHex + currentKcalHex  + unit

        Logger.d("syncUserInfo 组装用户信息完成 len = ${userDataHex.length / 2}   userDataHex = $userDataHex")

        return userDataHex
    }

    /**
     * Reads a 4-byte little-endian count of seconds, converts it to milliseconds and formats it
     * with DateUtil. The Long conversion keeps values above Int range valid.
     */
    fun getTime(
        hex: String
    ): String {
        val s1 = hex.substring(0, 2)
        val s2 = hex.substring(2, 4)
        val s3 = hex.substring(4, 6)
        val s4 = hex.substring(6, 8)

        val timeStr = s4 + s3 + s2 + s1

        val timeL = ByteUtil.hexToTenL(timeStr)
        val date = Date()
        date.time = (timeL * 1000)

        return DateUtil.formatDatetime(date)
    }

    /**
     * Same byte reversal as getTime, but returns epoch milliseconds without formatting.
     */
    fun getTimeL(
        hex: String
    ): Long {

        val s1 = hex.substring(0, 2)
        val s2 = hex.substring(2, 4)
        val s3 = hex.substring(4, 6)
        val s4 = hex.substring(6, 8)

        val timeStr = s4 + s3 + s2 + s1

        val timeL = ByteUtil.hexToTenL(timeStr)

        return (timeL * 1000)

    }

    /**
     * Decodes two status bytes into the given state object, mutating and returning the same
     * instance.
     */
    fun updateMeasureState(
        measuStateLowByte: Byte,
        measuStateHighByte: Byte,
        scaleState: PPFoodScaleState?
    ): PPFoodScaleState {

        var mLocalScaleState = scaleState

        // With no state to update, a fresh default PPFoodScaleState is returned and the status
        // bytes are ignored.
        if (mLocalScaleState == null) {
            Logger.e("protocoDataF3 scaleState is null")
            mLocalScaleState = PPFoodScaleState()
            return mLocalScaleState
        }
        // Byte.toInt sign-extends, so 0x80 becomes -128. Masking with "and" still isolates each
        // bit correctly, which keeps the bit tests below valid.
        val measureState_low = measuStateLowByte.toInt() //低八位
        val measureState_high = measuStateHighByte.toInt() //高八位


        //低八位
        if (measureState_low and 0x01 == 0x01) {
            Logger.d("protocoDataF3 抓零成功")
            mLocalScaleState.captureZeroType = PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
        } else {
            Logger.d("protocoDataF3 抓零中")
            mLocalScaleState.captureZeroType = PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
        }

        if (measureState_low and 0x02 == 0x02) {
            Logger.d("protocoDataF3 标定模式")
            mLocalScaleState.measureModeType = PPScaleStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
        } else {
            Logger.d("protocoDataF3 测量模式")
            mLocalScaleState.measureModeType = PPScaleStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
        }

        // Both bits 0x04 and 0x08 set means the item has left the scale, so this case must be
        // tested before either bit alone. 0x08 alone means overweight, 0x04 alone means a stable
        // weight, and neither means a live reading. For example, a low byte of 0x0D gives
        // capture-zero success, measure mode and leave-scale.
        if (measureState_low and 0x0c == 0x0c) {
            Logger.d("protocoDataF3 离秤")
            //离称
            mLocalScaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
        } else if (measureState_low and 0x08 == 0x08) {
            Logger.e("protocoDataF3 超重")
            //超重
            mLocalScaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT
        } else if (measureState_low and 0x04 == 0x04) {
            Logger.d("protocoDataF3 稳定重量")
            //稳定重量
            mLocalScaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK
        } else {
            Logger.d("protocoDataF3 实时重量")
            //实时重量
            mLocalScaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
        }


        //高八位
        if (measureState_high and 0x40 == 0x40) {
            Logger.e("protocoDataF3 秤关机了")
            mLocalScaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_OFF
        } else {
            mLocalScaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_ON
        }

        if (measureState_high and 0x80 == 0x80) {
            Logger.e("protocoDataF3 测量完成")
            mLocalScaleState.measureResultType = PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
        } else {
            Logger.e("protocoDataF3 测量未完成")
            mLocalScaleState.measureResultType = PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        }

        if (measureState_high and 0x01 == 0x01) {
            Logger.e("protocoDataF3 营养秤当前模式 - 食物模式")
            mLocalScaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeFood
        } else {
            Logger.e("protocoDataF3 营养秤当前模式 - 秤重模式")
            mLocalScaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeWeight
        }

        return mLocalScaleState;

    }


}
