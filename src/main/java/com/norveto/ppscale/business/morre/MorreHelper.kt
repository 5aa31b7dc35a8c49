/*
 * Converts between the scale protocol's hex strings and app values. Decoders read little-endian
 * fields from received hex: timestamps, impedance, weight, heart rate and unit. Encoders build
 * outgoing hex payloads for food nutrition records and user intake info. Two status bytes are
 * decoded into a PPFoodScaleState. For a food record, getSyncFoodInfo turns each nutrient into a
 * fixed-point ratio with calculateFoodWithValue, encodes each one as 8 little-endian hex digits,
 * and concatenates the fields in a fixed order. The object's mutable top-level vars are shared by
 * every caller; userIdMormalLen sets the padded width of both IDs in getUseridHex and
 * getDeleteSendUseridHex.
 */
package com.norveto.ppscale.business.morre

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

object MorreHelper {

    var normalMtuLen = 244 //正常mtu长度 字节
    /**
     * Counted in bytes; the padding calls shift it left by one (64 shl 1 = 128) to get the width
     * in hex characters.
     */
    var userIdMormalLen = 64 /** 用户id正常长度*/

    var memberIdMormalLen = 64

    var SEND_TAG_NORMAL = -1 /**正常/停止*/
    var SEND_TAG_LOG = 1 /**设备日志信息*/
    var SEND_TAG_HISTORY = 2/** 历史信息*/
    var SEND_TAG_WIFI_LIST =4/** Wifi列表获取*/
    var SEND_TAG_INDEX_ACQUISITION = 6/** 获取指定秤测量结果*/
    var SEND_TAG_USER_LIST = 7 /** 用户列表数据获取*/
    var SEND_TAG_MATHCH_USER = 8/**绑定用户数据*/
    var SEND_TAG_CONFIG_WIFI_INFO = 9/** 配网*/
    var SEND_TAG_ALL_HISTORY = 10/** 全部历史数据*/
    var SEND_TAG_USER_HISTORY = 11/** 用户历史信息*/



    var CONFIG_WIFI_TAG_SSID = 1/** wifi ssid */
    var CONFIG_WIFI_TAG_PASSWORD = 2/** wifi password */
    var CONFIG_WIFI_TAG_DOMAIN = 3/** domain */


    /**
     * Matches a dot, any one digit, three nines, then any further digits, so ".1999" and ".29995"
     * both match.
     */
    var pattern = "\\.\\d{1}9{3}\\d*"

    /**获取时间*/
    fun getTime(hex: String): String {
        // The first 8 hex characters are 4 bytes in little-endian order; an input shorter than 8
        // characters makes substring throw StringIndexOutOfBoundsException.
        var str1: String = hex.substring(0, 2)
        var str2: String = hex.substring(2, 4)
        var str3: String = hex.substring(4, 6)
        var str4: String = hex.substring(6, 8)
        // Reverses the byte pairs into big-endian order before parsing, e.g. "0A0B0C0D" becomes
        // "0D0C0B0A".
        val timestampStr = str4 + str3 + str2 + str1
        var timestamp = ByteUtil.hexToTenL(timestampStr)
        // The parsed value is handled as seconds, because Date.time expects epoch milliseconds.
        timestamp = timestamp * 1000
        var date = Date()
        date.time = timestamp
        return DateUtil.formatDatetime(date)
    }

    /**获取时间*/
    fun getTimeL(hex: String): Long {
        // Same little-endian 4-byte decoding as getTime, but returns the raw millisecond value
        // instead of a formatted string.
        var str1: String = hex.substring(0, 2)
        var str2: String = hex.substring(2, 4)
        var str3: String = hex.substring(4, 6)
        var str4: String = hex.substring(6, 8)
        val timestampStr = str4 + str3 + str2 + str1
        var timestamp = ByteUtil.hexToTenL(timestampStr)
        timestamp = timestamp * 1000
        return timestamp
    }

    fun getImpedance(reciveData: String): Int {
        // Reads the first 4 bytes in little-endian order, like getTime, and returns them as an Int
        // through ByteUtil.hexToTen.
        var str1: String = reciveData.substring(0, 2)
        var str2: String = reciveData.substring(2, 4)
        var str3: String = reciveData.substring(4, 6)
        var str4: String = reciveData.substring(6, 8)
        return ByteUtil.hexToTen(str4 + str3 + str2 + str1)
    }

    fun getWeightKgInt(reciveData: String): Int {
        // Reads a 2-byte little-endian field; "D007" is reordered to "07D0", which is 2000.
        val str1: String = reciveData.substring(0, 2)
        val str2: String = reciveData.substring(2, 4)
        return ByteUtil.hexToTen(str2 + str1)
    }

    fun getWeightKg(reciveData: String): Double {
        val str1: String = reciveData.substring(0, 2)
        val str2: String = reciveData.substring(2, 4)
        // The raw value is in hundredths of a kilogram, so 2000 becomes 20.0.
        return ByteUtil.hexToTen(str2 + str1).toDouble() / 100.0
    }

    /**
     * 获取上传用户byte
     * @param uid 用户id
     * @param memberId 成员id
     */
    fun getUseridHex(uid: String?,memberId: String?): String{
        // A null or empty uid falls back to TorreDeviceManager.normalMemberId; otherwise the ID's
        // hex is padded to 128 characters.
        val userIdHex: String  = if(uid.isNullOrEmpty()) TorreDeviceManager.normalMemberId else ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid),userIdMormalLen shl 1)
        // The member ID gets the same treatment and is also padded using userIdMormalLen.
        val memberIdHex: String  = if(memberId.isNullOrEmpty()) TorreDeviceManager.normalMemberId else ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId),userIdMormalLen shl 1)
        // The result is the user part followed by the member part, with no separator.
        return String.format("%s%s",userIdHex,memberIdHex)
    }

    /**
     * Mirrors getUseridHex but uses TorreDeviceManager's delete defaults when an ID is null or
     * empty.
     */
    fun getDeleteSendUseridHex(uid: String?,memberId: String?): String{
        val deleteNormalUId: String  = if(uid.isNullOrEmpty()) TorreDeviceManager.normalDeleteUId else ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid),userIdMormalLen shl 1)
        val deleteNormalMemberId: String  = if(memberId.isNullOrEmpty()) TorreDeviceManager.deleteNormalMemberId else ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId),userIdMormalLen shl 1)
        return String.format("%s%s",deleteNormalUId,deleteNormalMemberId)
    }

    /**
     * 计算营养素在食物中的占比
     * @param total 食物的总质量
     * @param value 营养素的含量
     * @return 营养素在食物中的占比
     */
    fun calculateFoodWithValue(total: Double, value: Double): Int {
        // Returns value/total × 10000 as an integer, working in hundredths with half-up rounding;
        // total 200.0 and value 10.0 give 1000 × 10000 / 20000 = 500.
        if(total == 0.0) return 0
        val theTotal = (total * 100.0 + 0.5).toLong()
        // A nonzero total below 0.005 still rounds to 0 hundredths, so this second guard prevents
        // division by zero.
        if(theTotal == 0L){
            return 0
        }
        val theValue = (value * 100.0 + 0.5).toLong()
        // Integer division truncates, so any fraction of the last unit is dropped.
        return (theValue * 10000L / theTotal).toInt()
    }

    /**
     * 计算营养素在食物中的含量
     * @param total 食物的总质量[食物总质量]
     * @param value 营养素含量
     * @param weight 食物的质量    [EatWgt(食物摄入量)]
     * @return 营养素含量
     */
    fun calculateNutrientRatio(total: Double, value: Double, weight: Double): Float {
        // 将输入转换为整数
        val theProportion = BigDecimal.valueOf(value).multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()
        // Same hundredths conversion as calculateFoodWithValue, done with BigDecimal; adding 0.5
        // and then rounding DOWN gives half-up rounding for positive inputs.
        val theTotal = BigDecimal.valueOf(total).multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()

        // 计算营养素占比
        var ratio = 0
        // A total that rounds to zero leaves ratio at 0, so the method returns 0.0 instead of
        // dividing by zero.
        if (theTotal != 0) {
            // Example: value 10, total 200 gives 1000 × 10000 / 20000 = 500; with weight 50 (5000
            // hundredths), 500 × 5000 / 10000 = 250, which returns 2.5.
            ratio = BigDecimal(theProportion)
                .multiply(BigDecimal("10000"))
                .divide(BigDecimal(theTotal), 0, RoundingMode.DOWN)
                .toInt()
        }

        // 将食物质量转换为整数
        val theWeight = BigDecimal.valueOf(weight).multiply(BigDecimal("100")).add(BigDecimal("0.5")).setScale(0, RoundingMode.DOWN).toInt()

        // 计算实际营养素含量
        val result = BigDecimal(ratio)
            .multiply(BigDecimal(theWeight))
            .divide(BigDecimal("10000"), 0, RoundingMode.DOWN)
            .toInt()
        // 返回两位小数的浮点数
        return result.toFloat() / 100.0f
    }


    fun getHeartRate(heartRateHex: String): Int {
        // Only the exact strings "00" and "FF" map to 0; lowercase "ff" falls through to hexToTen.
        return when(heartRateHex){
            "00","FF" -> {
                0
            }
            else -> {
                ByteUtil.hexToTen(heartRateHex)
            }
        }
    }

    fun weightKgToHex(weight: Double): String {
        // Adds 0.005 so that truncating to hundredths rounds to nearest; 20.0 gives 2000, 4 hex
        // digits "07D0", emitted as "D007", the reverse of getWeightKg.
        return ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((((weight) + 0.005) * 100.0).toInt(),4))
    }

    fun getPpUnitType(reciveData: String): PPUnitType{
        // Hex characters 12 to 13 are the seventh byte of the frame, which holds the device unit
        // code passed to UnitUtil.
        var unitCode: String = reciveData.substring(12, 14)
        return UnitUtil.unitKorre2PPUnit(ByteUtil.hexToByte(unitCode)[0])
    }

    /** 目标体重 - 乘以100后转为4位小端16进制 */
    private fun getTargetWeightHex(targetWeight: Double): String {
        // BigDecimal is built from targetWeight.toString(), so 65.5 scales to exactly 6550 before
        // toInt truncates; it is then padded to 4 hex digits in little-endian order.
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(BigDecimal(targetWeight.toString()).multiply(BigDecimal("100")).toInt()), 4))
    }

    /** 用户名称 - 24位长度对应字符 16进制，含非字母数字字符时返回全0 */
    private fun getUserNameHex(userName: String): String {
        // Any character outside ASCII letters and digits, spaces included, makes the whole name 24
        // zeros; an empty name does not match and ends up zero-padded instead.
        if (Regex(".*[^a-zA-Z0-9].*").matches(userName)) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000"
        }
        val hex: StringBuilder = StringBuilder()
        for (char in userName.toCharArray()) {
            // Each allowed character is ASCII, so it always yields exactly two hex digits.
            val hexCode: String = String.format("%02X", char.toInt())
            hex.append(hexCode)
        }
        var realUserNameHex = hex.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$realUserNameHex")

        // 24 hex characters hold 12 name characters; longer names are cut.
        if (realUserNameHex.length > 24) {
            realUserNameHex = realUserNameHex.substring(0, 24)
        } else if (realUserNameHex.length < 24) {
            // 不足 24 字符时补空格，然后将所有空格替换为 '0'
            realUserNameHex = String.format("%-24s", realUserNameHex)
            realUserNameHex = realUserNameHex.replace(' ', '0')
        }
        return realUserNameHex
    }

    /** 脂肪(G) */
    private fun getTotalFatHex(fat: Int?): String{
        // Every nutrient encoder below follows this pattern: null becomes 0, the value is
        // left-padded to 8 hex digits (4 bytes) and then emitted in little-endian order.
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(fat ?: 0), 8))
    }

    /** 膳食纤维(G) */
    private fun getDietaryFiberHex(fiber: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(fiber ?: 0), 8))
    }

    /** 总碳水化合物(G) */
    private fun getTotalCarbsHex(totalCarbs: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(totalCarbs ?: 0), 8))
    }

    /** 热量(KCAL) */
    private fun getKcalHex(heat: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(heat ?: 0), 8))
    }

    /** 蛋白质(G) */
    private fun getProteinHex(protein: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(protein ?: 0), 8))
    }

    /** 饱和脂肪(G) */
    private fun getSaturatedFatHex(saturatedFat: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(saturatedFat ?: 0), 8))
    }

    /** 反式脂肪(G) */
    private fun getTransFatHex(transFat: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(transFat ?: 0), 8))
    }

    /** 胆固醇(MG) */
    private fun getCholesterolHex(cholesterol: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(cholesterol ?: 0), 8))
    }

    /** 糖(G) */
    private fun getSugarsHex(sugars: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sugars ?: 0), 8))
    }

    /** 钠(MG) */
    private fun getSodiumHex(sodium: Int?): String{
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(sodium ?: 0), 8))
    }

    /** 食物ID - 给每一条食物记录分配的ID    ID  */
    private fun getFoodIdHex(foodNo: Int?): String{
        var foodNoTemp = foodNo ?: 0
        // The device ID is foodNo plus one, so a null or zero foodNo both become 1; unlike the
        // nutrient fields, this value is not padded here.
        foodNoTemp += 1
        return ByteUtil.decimal2Hex(foodNoTemp)
    }

    /** 食物名称 -  40位长度对应字符 16进制    foodName  */
    private fun getFoodNameHex(userName: String?): String {
        // A null input yields 40 zeros, the full 20-byte field width.
        if (userName == null) return "0000000000000000000000000000000000000000"
        val hex: StringBuilder = StringBuilder()
        for (char in userName.toCharArray()) {
            // No character filter is applied here, so a character above 0xFF produces more than
            // two hex digits, because %02X sets only a minimum width.
            val hexCode: String = String.format("%02X", char.toInt())
            hex.append(hexCode)
        }
        var realUserNameHex = hex.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$realUserNameHex")

        // Truncating or right-padding with zeros keeps the field at exactly 40 hex characters.
        if (realUserNameHex.length > 40) {
            realUserNameHex = realUserNameHex.substring(0, 40)
        } else if (realUserNameHex.length < 40) {
            // 不足 40 字符时补空格，然后将所有空格替换为 '0'
            realUserNameHex = String.format("%-40s", realUserNameHex)
            realUserNameHex = realUserNameHex.replace(' ', '0')
        }
        return realUserNameHex
    }

    fun getSyncFoodInfo(foodInfo: PPKorreFoodInfo): String{
        Logger.d("syncFoodInfo 组装食物信息")
        Logger.d("syncFoodInfo Food  = $foodInfo")

        val foodNo = foodInfo.foodNo
        val foodIdHex = getFoodIdHex(foodNo)
        Logger.v("syncFoodInfo foodIdHex = $foodIdHex")
        val foodRemoteId = foodInfo.foodRemoteId
        // The remote ID, not a display name, is what fills the 40-character name field.
        val foodRemoteIdHex = getFoodNameHex(foodRemoteId)
        Logger.v("syncFoodInfo foodRemoteIdHex = $foodRemoteIdHex")

        // A missing food weight defaults to 1.0, so each nutrient amount is treated as per one
        // unit of weight.
        val total = foodInfo.foodWeight ?: 1.0 //食物总质量

        // Each nutrient becomes value/total × 10000, i.e. grams per 100 units of food scaled by
        // 100.
        val calories1 = calculateFoodWithValue(total, foodInfo.calories ?: 0.0)
        val theCalories   = getKcalHex(calories1);
        val protein1 = calculateFoodWithValue(total, foodInfo.protein ?: 0.0)
        val theProtein = getProteinHex(protein1); //蛋白质
        val totalFat1 = calculateFoodWithValue(total, foodInfo.totalFat ?: 0.0)
        val theFat = getTotalFatHex(totalFat1); //脂肪
        val saturatedFat1 = calculateFoodWithValue(total, foodInfo.saturatedFat ?: 0.0)
        val theSaturatedFat = getSaturatedFatHex(saturatedFat1); //饱和脂肪
        val transFat1 = calculateFoodWithValue(total, foodInfo.transFat ?: 0.0)
        val theTransFat = getTransFatHex(transFat1); //反式脂肪
        val totalCarbohydrates1 = calculateFoodWithValue(total, foodInfo.totalCarbohydrates ?: 0.0)
        val theTotalCarbs = getTotalCarbsHex(totalCarbohydrates1); //总碳水化合物
        val dietaryFiber1 = calculateFoodWithValue(total, foodInfo.dietaryFiber ?: 0.0)
        val theFiber = getDietaryFiberHex(dietaryFiber1); //膳食纤维
        val sugars1 = calculateFoodWithValue(total, foodInfo.sugars ?: 0.0)
        val theSugars = getSugarsHex(sugars1); //糖
        val cholesterol1 = calculateFoodWithValue(total, foodInfo.cholesterol ?: 0.0)
        val theCholesterol = getCholesterolHex(cholesterol1); //胆固醇
        val sodium1 = calculateFoodWithValue(total, foodInfo.sodium ?: 0.0 )
        val theSodium = getSodiumHex(sodium1); //钠

        // The intake weight field is always 100, matching the per-100 basis of the ratios above.
        val theWeight = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(100), 8)) //摄入重量
        Logger.d("total: ${foodInfo.foodWeight}  kcal: $calories1 protein: $protein1 totalFat: $totalFat1 saturatedFat: $saturatedFat1 transFat: $transFat1 totalCarbs: $totalCarbohydrates1 dietaryFiber: $dietaryFiber1 sugars: $sugars1 cholesterol: $cholesterol1 sodium: $sodium1")
        Logger.v(
            "syncFoodInfo weightHex = $theWeight kcalHex = $theCalories proteinHex = $theProtein totalFatHex = $theFat saturatedFatHex = $theSaturatedFat transFatHex = $theTransFat totalCarbsHex="+
                    "$theTotalCarbs dietaryFiberHex=$theFiber sugarsHex=$theSugars cholesterolHex=$theCholesterol sodiumHex=$theSodium"
        )

        // The concatenation order is the payload layout: ID, 40-character remote ID, then the
        // weight and ten nutrient fields of 8 hex digits each.
        val foodData = foodIdHex + foodRemoteIdHex + theWeight + theCalories + theProtein + theFat + theSaturatedFat + theTransFat + theTotalCarbs + theFiber + theSugars + theCholesterol + theSodium
        // Dividing the hex length by two gives the payload size in bytes.
        Logger.d("syncFoodInfo 组装食物信息完成 len = ${foodData.length / 2} foodDataHex = $foodData")
        return foodData
    }

    fun getSyncFoodUserInfoHex(userModel: PPKorreUserModel?): String {
        // A null model yields an empty string after logging an error, so callers get no user
        // payload.
        if(userModel == null){
            Logger.e("syncUserInfo userModel is null")
            return ""
        }
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // Both IDs go through getUseridHex, so missing IDs are replaced with TorreDeviceManager
        // defaults rather than rejected.
        val userId = getUseridHex(userModel.userID,userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userId")
        val targetKcal = userModel.targetIntake
        // The target and current intake fields are each 8 little-endian hex digits, like the
        // nutrient fields.
        val targetKcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(targetKcal), 8))
        Logger.v("syncUserInfo targetKcalHex = $targetKcalHex")
        val currentKcal = userModel.currentIntake
        val currentKcalHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(currentKcal), 8))
        Logger.v("syncUserInfo currentKcalHex = $currentKcalHex")

        // The payload ends with a fixed "01" byte after the two intake fields.
        val userData: String  = userId + targetKcalHex + currentKcalHex + "01"
        Logger.d("syncUserInfo 组装用户信息完成 len = ${userData.length / 2}   userDataHex = $userData")
        return userData
    }

    /**修改测量信息*/
    fun updateMeasureState(measuStateLowByte: Byte, measuStateHighByte: Byte, scaleState: PPFoodScaleState?): PPFoodScaleState {
        // A null input returns a new default state, so the caller's object is not updated;
        // otherwise the given instance is modified and returned.
        if (scaleState == null) {
            Logger.e("protocoDataF3 scaleState is null")
            return PPFoodScaleState()
        }
        // Byte.toInt sign-extends values of 0x80 and above, but every mask tested fits in the low
        // 8 bits, so the checks still work.
        val lowTen = measuStateLowByte.toInt() // low 8 bit
        val hightTen = measuStateHighByte.toInt() // high 8 bit
        // 0000 0001
        if (lowTen and 1 == 1) {
            Logger.d("protocoDataF3 抓零成功")
            scaleState.captureZeroType =
                PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS
        } else {
            Logger.d("protocoDataF3 抓零中")
            scaleState.captureZeroType = PPScaleStateCaptureZeroType.PP_SCALE_STATE_CAPTURE_ZERO_ING
        }
        // 0000 0010
        if (lowTen and 2 == 2) {
            Logger.d("protocoDataF3 标定模式")
            scaleState.measureModeType =
                PPScaleStateMeasureModeType.PP_SCALE_STATE_CALIBRATION_MODE
        } else {
            Logger.d("protocoDataF3 测量模式")
            scaleState.measureModeType = PPScaleStateMeasureModeType.PP_SCALE_STATE_MEASURE_MODE
        }
        // 0000 1100
        if (lowTen and 12 == 12) {
            Logger.d("protocoDataF3 离秤")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LEAVE_SCALE
        } else if (lowTen and 8 == 8) {
            Logger.e("protocoDataF3 超重")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_OVERWEIGHT
        } else if (lowTen and 4 == 4) {
            Logger.d("protocoDataF3 稳定重量")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_LOCK
        } else {
            Logger.d("protocoDataF3 实时重量")
            scaleState.weightType = PPScaleStateWeightType.PP_SCALE_STATE_WEIGHT_PROCESSING
        }

        // 0100 0000
        if (hightTen and 64 == 64) {
            Logger.e("protocoDataF3 秤关机了")
            scaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_OFF
        } else {
            scaleState.powerType = PPScaleStatePowerType.PP_SCALE_STATE_POWER_ON
        }

        // 1000 0000
        if (hightTen and 0x80 == 0x80) {
            Logger.e("protocoDataF3 测量完成")
            scaleState.measureResultType =
                PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_FINISH
        } else {
            Logger.e("protocoDataF3 测量未完成")
            scaleState.measureResultType =
                PPScaleStateMeasureResultType.PP_SCALE_STATE_MEASURE_RESULT_PROCESSING
        }

        // Bit 0 of the high byte selects food mode over weighing mode.
        if (hightTen and 1 == 1) {
            Logger.e("protocoDataF3 营养秤当前模式 - 食物模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeFood
        } else {
            Logger.e("protocoDataF3 营养秤当前模式 - 秤重模式")
            scaleState.scaleMode = PPNutritionalScaleMode.PPNutritionalScaleModeWeight
        }
        return scaleState
    }
}
