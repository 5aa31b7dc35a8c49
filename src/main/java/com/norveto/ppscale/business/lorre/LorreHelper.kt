/*
 * Converts between the scale's hex-string frames and app values. Each byte is two hex characters,
 * and multi-byte numbers are little-endian. The read side decodes weight, impedance, timestamps,
 * unit and heart rate, and unpacks state bit flags into a PPFoodScaleState. The write side builds
 * id fields and a weight field, and builds a food record that holds nutrient ratios and a bitmap
 * rendering of the food name. getSyncFoodInfo calls calculateFoodWithValue and getFoodNameHex for
 * each field, then joins fixed-width pieces in a set order, so resizing or reordering one piece
 * moves every later field.
 */
package com.norveto.ppscale.business.lorre

import android.text.TextUtils
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.DeviceAdvanceHelper
import com.dornenex.ppbase.vo.PPFoodScaleState
import com.dornenex.ppbase.vo.PPNutritionalScaleMode
import com.dornenex.ppbase.vo.PPScaleStateCaptureZeroType
import com.dornenex.ppbase.vo.PPScaleStateMeasureModeType
import com.dornenex.ppbase.vo.PPScaleStateMeasureResultType
import com.dornenex.ppbase.vo.PPScaleStatePowerType
import com.dornenex.ppbase.vo.PPScaleStateWeightType
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.ImageUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.PPKorreFoodInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

object LorreHelper {
    var normalMtuLen = 244
    /**
     * Length of one id field in bytes; shifting left by one doubles it into a hex character count,
     * so 64 bytes gives a 128-character field.
     */
    var userIdMormalLen = 64
    var memberIdMormalLen = 64

    var SEND_TAG_NORMAL = -1
    var SEND_TAG_LOG = 1
    var SEND_TAG_HISTORY = 2
    var SEND_TAG_WIFI_LIST = 4 //获取附近wifi列表
    var SEND_TAG_INDEX_ACQUISITION = 6 //获取最新索引
    var SEND_TAG_USER_LIST = 7 //获取用户列表
    var SEND_TAG_MATHCH_USER = 8 //绑定用户
    var SEND_TAG_CONFIG_WIFI_INFO = 9 //发送配网信息
    var SEND_TAG_ALL_HISTORY = 10 //全部历史信息
    var SEND_TAG_USER_HISTORY = 11 //返回个人历史信息

    var CONFIG_WIFI_TAG_SSID = 1
    var CONFIG_WIFI_TAG_PASSWORD = 2
    var CONFIG_WIFI_TAG_DOMAIN = 3

    var pattern: String = "\\.\\d{1}9{3}\\d*"

    /**
     * Reads the first two bytes as a little-endian 16-bit value by swapping the byte pair. For
     * example "E803" becomes "03E8", which is 1000. The input needs at least four characters, or
     * substring throws.
     */
    fun getWeightKgInt(reciveData: String): Int {
        return ByteUtil.hexToTen(
            reciveData.substring(
                2,
                4
            ) + reciveData.substring(0, 2)
        )
    }

    /**
     * Same two-byte little-endian decode, scaled from hundredths to kilograms, so "E803" gives
     * 10.0.
     */
    fun getWeightKg(reciveData: String): Double {
        return ByteUtil.hexToTen(
            reciveData.substring(
                2,
                4
            ) + reciveData.substring(0, 2)
        ) / 100.0
    }

    fun getHeartRate(heartRateHex:String):Int{
        // "00" and "FF" mean there is no reading and map to 0; any other byte is taken as is, for
        // example "48" gives 72.
        if (heartRateHex != "00" && heartRateHex != "FF"){
            return ByteUtil.hexToTen(heartRateHex)
        }
        return 0
    }

    /**
     * Decodes four bytes as a little-endian 32-bit value by reversing the byte pairs, so
     * "10270000" becomes "00002710", which is 10000.
     */
    fun getImpedance(reciveData: String): Int {
        return ByteUtil.hexToTen(
            reciveData.substring(6, 8) + reciveData.substring(
                4,
                6
            ) + reciveData.substring(2, 4) + reciveData.substring(0, 2)
        )
    }

    fun getTime(hex: String): String {
        // The first four bytes hold seconds in little-endian order. A Long is used so that the
        // later multiplication by 1000 into milliseconds stays in range.
        val time = ByteUtil.hexToTenL(
            hex.substring(6, 8) + hex.substring(
                4,
                6
            ) + hex.substring(2, 4) + hex.substring(0, 2)
        )
        val date = Date()
        date.time = time * 1000
        return DateUtil.formatDatetime(date)
    }

    /**
     * Same four-byte seconds decode as getTime, but returns epoch milliseconds instead of a
     * formatted string.
     */
    fun getTimeL(hex: String): Long {
        val time = ByteUtil.hexToTenL(
            hex.substring(6, 8) + hex.substring(
                4,
                6
            ) + hex.substring(2, 4) + hex.substring(0, 2)
        )
        return time * 1000
    }

    fun getPpUnitType(reciveData: String): PPUnitType {
        // The unit code is the seventh byte of the frame (hex characters 12 to 14); only the first
        // byte of the parsed array is used.
        val type = ByteUtil.hexToByte(reciveData.substring(12, 14))[0]
        return UnitUtil.unitKorre2PPUnit(type)
    }

    /**
     * Encodes a string as a fixed 20-byte field (40 hex characters), writing each character's code
     * as hex. A null input gives 40 zeros. A character code above 0xFF prints more than two
     * digits, which shifts the byte grid.
     */
    private fun getFoodNameHex(userName: String?): String {
        var fixedHexStr: String? = ""
        if (userName == null) {
            return "0000000000000000000000000000000000000000"
        }
        val builder = StringBuilder()
        for (c in userName.toCharArray()) {
            builder.append(String.format("%02X", c.code))
        }
        fixedHexStr = builder.toString()

        Logger.v("syncUserInfo userName = $userName filter to hex:$fixedHexStr")

        // Longer input is cut at 40 characters and shorter input is padded on the right with
        // zeros. For example "AB" becomes "4142" followed by 36 zeros.
        if (fixedHexStr.length > 20 * 2) {
            fixedHexStr = fixedHexStr.substring(0, 20 * 2)
        } else if (fixedHexStr.length < 20 * 2) {
            // Left-justifying pads with spaces on the right; the replace then turns those spaces
            // into '0'. This is safe because hex digits never contain spaces.
            fixedHexStr = String.format("%-" + 20 * 2 + "s", fixedHexStr)
            fixedHexStr = fixedHexStr.replace(' ', '0')
        }

        return fixedHexStr
    }

    private fun getTargetWeightHex(userModel: Double): String {
        // 给定的十进制数字
        val decimalNumber = BigDecimal(userModel.toString())

        // 乘以100
        val result = decimalNumber.multiply(BigDecimal("100"))

        // 转换为整数
        val intResult = result.toInt()

        val weightHex =
            ByteUtil.hexToLittleEndianMode(
                ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(intResult),
                    4
                )
            )

        return weightHex
    }

    private fun getUserNameHex(userName: String): String {
        if (Regex(".*[^a-zA-Z0-9].*").matches(userName)) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        } else {
            var fixedHexStr: String? = ""
            val builder = StringBuilder()
            for (c in userName.toCharArray()) {
                builder.append(String.format("%02X", c.code))
            }
            fixedHexStr = builder.toString()

            Logger.v("syncUserInfo userName = $userName filter to hex:$fixedHexStr")

            if (fixedHexStr.length > 12 * 2) {
                fixedHexStr = fixedHexStr.substring(0, 12 * 2)
            } else if (fixedHexStr.length < 12 * 2) {
                fixedHexStr = String.format("%-" + 12 * 2 + "s", fixedHexStr)
                fixedHexStr = fixedHexStr.replace(' ', '0')
            }

            return fixedHexStr
        }
    }

    /**
     * Writes the decoded flags into the given state object and returns that same object. A null
     * state skips decoding and returns a new default PPFoodScaleState.
     */
    fun updateMeasureState(
        measuStateLowByte: Byte,
        measuStateHighByte: Byte,
        scaleState: PPFoodScaleState?
    ): PPFoodScaleState {
        if (scaleState == null) {
            Logger.e("protocoDataF3 scaleState is null")
            return PPFoodScaleState()
        }

        // 0位 1 - 抓零成功 ,  0 - 抓零中
        if ((measuStateLowByte.toInt() and 0x01) == 0x01) {
            Logger.d("protocoDataF3 抓零成功")
            scaleState.captureZeroType =
                PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
        } else {
            Logger.d("protocoDataF3 抓零中")
            scaleState.captureZeroType =
                PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
        }

        // 1位 1 - 标定模式 , 0 - 测量模式
        if ((measuStateLowByte.toInt() and 0x02) == 0x02) {
            Logger.d("protocoDataF3 标定模式")
            scaleState.measureModeType =
                PPScaleStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
        } else {
            Logger.d("protocoDataF3 测量模式")
            scaleState.measureModeType = PPScaleStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
        }

        // 2和3位 11 - 离秤 , 10 - 超重 , 01 - 稳定重量 , 00 - 实时重量
        if ((measuStateLowByte.toInt() and 0x0c) == 0x0c) {
            Logger.d("protocoDataF3 离秤")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
        } else if ((measuStateLowByte.toInt() and 0x08) == 0x08) {
            Logger.e("protocoDataF3 超重")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT
        } else if ((measuStateLowByte.toInt() and 0x04) == 0x04) {
            Logger.d("protocoDataF3 稳定重量")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK
        } else {
            Logger.d("protocoDataF3 实时重量")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
        }

        // 6位 1 - 关机 , 0 - 开机
        if ((measuStateHighByte.toInt() and 0x40) == 0x40) {
            Logger.e("protocoDataF3 秤关机了")
            scaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_OFF
        } else {
            scaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_ON
        }

        // 7位 1 - 测量完成 , 0 - 测量未完成
        if ((measuStateHighByte.toInt() and 0x80) == 0x80) {
            Logger.e("protocoDataF3 测量完成")
            scaleState.measureResultType =
                PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
        } else {
            Logger.e("protocoDataF3 测量未完成")
            scaleState.measureResultType =
                PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        }

        // 0位 1 - 食物模式 , 0 - 秤重模式
        if ((measuStateHighByte.toInt() and 0x01) == 0x01) {
            Logger.e("protocoDataF3 营养秤当前模式 - 食物模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeFood
        } else {
            Logger.e("protocoDataF3 营养秤当前模式 - 秤重模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeWeight
        }

        // The returned object is the caller's own instance, so the caller sees these changes even
        // if it ignores the return value.
        return scaleState
    }

    /**
     *  value: 表示选中的某项的值，
     *  total：表示该项的总量，
     *  返回该值占总量的比例（乘以10000）
     * */
    public fun calculateFoodWithValue(total: Double, value: Double): Int {
        // A zero total would divide by zero, so the ratio is reported as 0.
        if (total == 0.0) {
            return 0
        }
        // Both operands are first rounded to hundredths, then integer division truncates. For
        // example, total 150.0 and value 12.5 give 15000 and 1250, and 1250*10000/15000 = 833.
        val totalTimes = (total * 100 + 0.5).toLong()
        var calculate = 0L
        // A non-zero total below 0.005 still rounds to 0 here, for example 0.001 gives 0.6,
        // truncated to 0, so this second guard is needed.
        if (totalTimes != 0L) {
            calculate = ((value * 100 + 0.5).toLong() * 10000L) / totalTimes
        }
        // A value larger than the total gives more than 10000. The Long is narrowed to Int without
        // a range check.
        return calculate.toInt()
    }

    /**
     * Computes the same 1/10000 ratio as calculateFoodWithValue, using BigDecimal, then applies it
     * to a weight. The result is in the same unit as value, rounded down to hundredths.
     */
    fun calculateNutrientRatio(total: Double, value: Double, weight: Double): Float {
        // 将输入值转换为BigDecimal
        val dValue = BigDecimal.valueOf(value)
        val dZeroGramValue = BigDecimal.valueOf(total)
        val dWeight = BigDecimal.valueOf(weight)

        // 计算
        val hundred = BigDecimal("100")
        val tenThousand = BigDecimal("10000")
        val half = BigDecimal("0.5")

        // Adding 0.5 and then rounding down with scale 0 rounds non-negative inputs half up to
        // hundredths. BigDecimal.valueOf keeps the decimal form of the double.
        val context_value = dValue.multiply(hundred).add(half).setScale(0, RoundingMode.DOWN).toInt()
        val context_total = dZeroGramValue.multiply(hundred).add(half).setScale(0, RoundingMode.DOWN).toInt()

        // With a zero total the ratio is 0, so the final result is also 0.
        val context_s = if (context_total != 0) {
            BigDecimal(context_value).multiply(tenThousand).divide(BigDecimal(context_total), 0, RoundingMode.DOWN).toInt()
        } else {
            0
        }

        val context = dWeight.multiply(hundred).add(half).setScale(0, RoundingMode.DOWN).toInt()

        // Traced example: total 150, value 12.5 and weight 200 give a ratio of 833 and a weight of
        // 20000, so 833*20000/10000 = 1666, and 1666/100 = 16.66.
        val decimalResult = BigDecimal(context_s).multiply(BigDecimal(context)).divide(tenThousand, 0, RoundingMode.DOWN)

        // 返回结果
        return decimalResult.toInt() / 100.0f
    }


    /**
     * Rounds the weight to the nearest hundredth by adding 0.005 before truncation, writes it as 4
     * hex characters (2 bytes), then reverses to little-endian. For example 65.43 gives 6543,
     * which is "198F", sent as "8F19".
     */
    fun weightKgToHex(weight: Double):String{
       return   ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((weight + 0.005) * 100).toInt().toLong(), 4
            )
        )
    }



    /**
     * 获取删除指定用户信息指令
     * @param uid userId
     * @param memberId memberId
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        // Builds the id pair used by the delete command. An empty uid or memberId falls back to
        // the default values held by TorreDeviceManager. Otherwise the string's hex is padded to
        // userIdMormalLen*2 characters.
        var uid = uid

        val sendUserId: String
        if (TextUtils.isEmpty(uid)) {
            sendUserId = TorreDeviceManager.normalDeleteUId
        } else {
            uid = ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen shl 1)
            sendUserId = uid
        }

        // 填补长度
        val memberIdHex: String
        memberIdHex = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.deleteNormalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen shl 1)
        }
        // The uid field comes first, then the memberId field, with no separator.
        return String.format("%s%s", *arrayOf<Any>(sendUserId, memberIdHex))
    }

    /**
     * 根据 uid 和 memberId 补充 到规定长度
     * @param uid userId
     * @param memberId memberId
     */
    fun getUseridHex(uid: String?, memberId: String?): String {

        // Same layout as getDeleteSendUseridHex, but both empty cases fall back to
        // TorreDeviceManager.normalMemberId.
        var uid = uid

        val sendUserId: String
        // 填补长度
        if (TextUtils.isEmpty(uid)) {
            sendUserId = TorreDeviceManager.normalMemberId
        } else {
            uid = ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen shl 1)
            sendUserId = uid
        }

        val memberIdHex: String
        memberIdHex = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.normalMemberId
        } else {
            ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen shl 1)
        }
        // The result is the uid field followed by the memberId field, each 128 characters when
        // given non-empty input and the default length.
        return String.format("%s%s", *arrayOf<Any>(sendUserId, memberIdHex))
    }
    fun getSyncFoodInfo(foodInfo: PPKorreFoodInfo, deviceModel: PPDeviceModel?): String {
        Logger.d("syncFoodInfo 组装食物信息")
        Logger.d("syncFoodInfo Food  = $foodInfo")
        // The index sent is foodNo plus one, so a null foodNo is sent as 1. decimal2Hex is not
        // padded here.
        val foodNo = (foodInfo.foodNo?: 0) + 1
        val foodIdHex = ByteUtil.decimal2Hex(foodNo)
        Logger.v("syncFoodInfo foodIdHex = $foodIdHex")

        val foodRemoteIdHex = getFoodNameHex(foodInfo.foodRemoteId)
        Logger.v("syncFoodInfo foodRemoteIdHex = $foodRemoteIdHex")

        // A missing food weight counts as 1.0, so each nutrient becomes value*10000. For example,
        // 2.5 calories gives 25000.
        var total = foodInfo.foodWeight?: 1.0

        // Each nutrient is sent as its share of the food weight times 10000, computed by
        // calculateFoodWithValue. A missing nutrient counts as 0.
        val kcal = calculateFoodWithValue(total, foodInfo.calories?: 0.0)
        val protein = calculateFoodWithValue(total, foodInfo.protein?: 0.0)
        val totalFat = calculateFoodWithValue(total, foodInfo.totalFat?: 0.0)
        val saturatedFat = calculateFoodWithValue(total, foodInfo.saturatedFat?: 0.0)
        val transFat = calculateFoodWithValue(total, foodInfo.transFat?: 0.0)
        val totalCarbs = calculateFoodWithValue(total, foodInfo.totalCarbohydrates?: 0.0)
        val dietaryFiber = calculateFoodWithValue(total, foodInfo.dietaryFiber?: 0.0)
        val sugars = calculateFoodWithValue(total, foodInfo.sugars?: 0.0)
        val cholesterol = calculateFoodWithValue(total, foodInfo.cholesterol?: 0.0)
        val sodium = calculateFoodWithValue(total, foodInfo.sodium?: 0.0)
        val calcium = calculateFoodWithValue(total, foodInfo.calciumMg?: 0.0)
        val vitaminA = calculateFoodWithValue(total, foodInfo.vitaminAG?: 0.0)
        val vitaminB1 = calculateFoodWithValue(total, foodInfo.vitaminB1G?: 0.0)
        val vitaminB2 = calculateFoodWithValue(total, foodInfo.vitaminB2G?: 0.0)
        val vitaminB6 = calculateFoodWithValue(total, foodInfo.vitaminB6G ?: 0.0)
        val vitaminB12 = calculateFoodWithValue(total, foodInfo.vitaminB12G?: 0.0)
        val vitaminC = calculateFoodWithValue(total, foodInfo.vitaminCG?: 0.0)
        val vitaminD = calculateFoodWithValue(total, foodInfo.vitaminDG?: 0.0)
        val vitaminE = calculateFoodWithValue(total, foodInfo.vitaminEG?: 0.0)
        val niacin = calculateFoodWithValue(total, foodInfo.niacinMg?: 0.0)
        val phosphorus = calculateFoodWithValue(total, foodInfo.phosphorusMg?: 0.0)
        val potassium = calculateFoodWithValue(total, foodInfo.potassiumMg?: 0.0)
        val magnesium = calculateFoodWithValue(total, foodInfo.magnesiumMg?: 0.0)
        val iron = calculateFoodWithValue(total, foodInfo.ironMg?: 0.0)
        val zinc = calculateFoodWithValue(total, foodInfo.zincMg?: 0.0)
        val selenium = calculateFoodWithValue(total, foodInfo.seleniumMg?: 0.0)
        val copper = calculateFoodWithValue(total, foodInfo.copperMg?: 0.0)
        val manganese = calculateFoodWithValue(total, foodInfo.manganeseMg?: 0.0)

        // 每项固定4字节，小端
        val weightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(1000), 8))

        // Each ratio is padded to 8 hex characters (4 bytes) and byte-reversed. For example 833
        // becomes "00000341", then "41030000".
        val kcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(kcal), 8))
        val proteinHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(protein), 8))
        val totalFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalFat), 8))
        val saturatedFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(saturatedFat), 8))
        val transFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(transFat), 8))
        val totalCarbsHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalCarbs), 8))
        val dietaryFiberHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(dietaryFiber), 8))
        val sugarsHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sugars), 8))
        val cholesterolHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(cholesterol), 8))
        val sodiumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sodium), 8))
        val calciumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(calcium), 8))
        val vitaminAHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminA), 8))
        val vitaminB1Hex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminB1), 8))
        val vitaminB2Hex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminB2), 8))
        val vitaminB6Hex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminB6), 8))
        val vitaminB12Hex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminB12), 8))
        val vitaminCHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminC), 8))
        val vitaminDHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminD), 8))
        val vitaminEHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(vitaminE), 8))
        val niacinHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(niacin), 8))
        val phosphorusHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(phosphorus), 8))
        val potassiumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(potassium), 8))
        val magnesiumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(magnesium), 8))
        val ironHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iron), 8))
        val zincHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(zinc), 8))
        val seleniumHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(selenium), 8))
        val copperHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(copper), 8))
        val manganeseHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(manganese), 8))
        // The image index is not padded, so its width is whatever decimal2Hex returns.
        val imageIndexHex = ByteUtil.decimal2Hex(foodInfo.imageIndex ?: 0)

        Logger.d("total: ${foodInfo.foodWeight}  kcal: $kcal protein: $protein totalFat: $totalFat saturatedFat: $saturatedFat transFat: $transFat totalCarbs: $totalCarbs dietaryFiber: $dietaryFiber sugars: $sugars cholesterol: $cholesterol" +
                " sodium: $sodium calcium: $calcium vitaminA: $vitaminA vitaminB1: $vitaminB1 vitaminB2: $vitaminB2 vitaminB6: $vitaminB6 vitaminB12: $vitaminB12 vitaminC: $vitaminC " +
                "vitaminD: $vitaminD vitaminE: $vitaminE niacin: $niacin phosphorus: $phosphorus potassium: $potassium magnesium: $magnesium iron: $iron zinc: $zinc selenium: $selenium " +
                "copper: $copper manganese: $manganese")

        Logger.v(
                "syncFoodInfo weightHex = $weightHex" +
                        " kcalHex = $kcalHex" +
                        " proteinHex = $proteinHex" +
                        " totalFatHex = $totalFatHex" +
                        " saturatedFatHex = $saturatedFatHex" +
                        " transFatHex = $transFatHex" +
                        " totalCarbsHex=$totalCarbsHex" +
                        " dietaryFiberHex=$dietaryFiberHex" +
                        " sugarsHex=$sugarsHex" +
                        " cholesterolHex=$cholesterolHex" +
                        " sodiumHex=$sodiumHex" +
                        " calciumHex=$calciumHex" +
                        " vitaminAHex=$vitaminAHex" +
                        " vitaminB1Hex=$vitaminB1Hex" +
                        " vitaminB2Hex=$vitaminB2Hex" +
                        " vitaminB6Hex=$vitaminB6Hex" +
                        " vitaminB12Hex=$vitaminB12Hex" +
                        " vitaminCHex=$vitaminCHex" +
                        " vitaminDHex=$vitaminDHex" +
                        " vitaminEHex=$vitaminEHex" +
                        " niacinHex=$niacinHex" +
                        " phosphorusHex=$phosphorusHex" +
                        " potassiumHex=$potassiumHex" +
                        " magnesiumHex=$magnesiumHex" +
                        " ironHex=$ironHex" +
                        " zincHex=$zincHex" +
                        " seleniumHex=$seleniumHex" +
                        " copperHex=$copperHex" +
                        " manganeseHex=$manganeseHex" +
                        " imageIndexHex:$imageIndexHex")
        val foodRemoteName = foodInfo.foodName

        // The device config is looked up by the model's setting id; a null model passes a null id.
        val configDevice = PPScaleHelper.getConfigDevice(deviceModel?.deviceSettingId)

        // The canvas falls back to 200 by 20 when the config is missing or gives a value of zero
        // or less.
        var canvasWidth =
            DeviceAdvanceHelper.getTypeCanvasWidth(configDevice?.advancedConfig)
        if (canvasWidth <= 0) canvasWidth = 200
        var canvasHeight =
            DeviceAdvanceHelper.getTypeCanvasHeight(configDevice?.advancedConfig)
        if (canvasHeight <= 0) canvasHeight = 20
        Logger.i("Lorre 画布大小为:${canvasWidth}*${canvasHeight}")

        var foodRemoteNameImage: String
        // The name is drawn into a bitmap of the canvas size and sent as hex. An empty or null
        // name sends no image data, so the field becomes all padding.
        if (!TextUtils.isEmpty(foodRemoteName)) {
            val nameHexBinary = ImageUtil.bitmapToBinary(
                foodRemoteName, canvasWidth, canvasHeight, 0
            )
            foodRemoteNameImage = ByteUtil.binaryToHexString(nameHexBinary)
        } else {
            foodRemoteNameImage = ""
        }
        // The name image field is typeLen bytes, defaulting to 500 when the config is missing or
        // not positive. Shifting left by one turns bytes into hex characters.
        var typeLen = configDevice?.advancedConfig?.typeLen ?: 0
        if (typeLen <= 0) typeLen = 500

        Logger.i("Lorre 字模固定长度大小为:${typeLen}")

        // Field order: index, remote id (20 bytes), weight, the 28 nutrients at 4 bytes each in
        // the order computed above, image index, then the padded name image.
        val syncString=
            foodIdHex + foodRemoteIdHex + weightHex + kcalHex + proteinHex +
                    totalFatHex + saturatedFatHex + transFatHex + totalCarbsHex +
                    dietaryFiberHex + sugarsHex + cholesterolHex + sodiumHex +
                    calciumHex + vitaminAHex + vitaminB1Hex + vitaminB2Hex +
                    vitaminB6Hex + vitaminB12Hex + vitaminCHex + vitaminDHex +
                    vitaminEHex + niacinHex + phosphorusHex + potassiumHex +
                    magnesiumHex + ironHex + zincHex + seleniumHex + copperHex +
                    manganeseHex + imageIndexHex +
                    ByteUtil.autoPadZero(foodRemoteNameImage, typeLen shl 1)

        // Half the string length is the payload size in bytes.
        Logger.d("syncFoodInfo 组装食物信息完成 len = ${syncString.length / 2}" + " foodDataHex = $syncString")

        return syncString
    }
}
