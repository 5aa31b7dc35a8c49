/*
 * Builds the hex-string payloads sent to a scale and decodes the hex fields it sends back, two hex
 * characters per byte. Each encoder turns the user fields one at a time into hex through ByteUtil,
 * byte-swaps multi-byte numbers to little-endian, and joins the pieces in a fixed order that forms
 * the byte layout. The decoders read fields at fixed character offsets and reverse the byte order
 * before converting. The object's only state is its mutable constant-like fields, so its methods
 * can be called in any order.
 */
package com.norveto.ppscale.business.forre

import android.text.TextUtils
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.UnitUtil
import java.math.BigDecimal
import java.util.Date
import kotlin.math.min

object ForreHelper {

    var normalMtuLen = 244
    /**
     * Byte width that each id is padded to. The encoders use userIdMormalLen shl 1 = 128 because
     * every byte takes two hex characters.
     */
    var userIdMormalLen = 64
    var memberIdMormalLen = 64

    /**
     * Plain integer tag codes kept as mutable vars. -1 is the normal tag and the others are
     * distinct small positive codes.
     */
    var SEND_TAG_NORMAL = -1
    var SEND_TAG_LOG = 1
    var SEND_TAG_HISTORY = 2
    var SEND_TAG_WIFI_LIST = 4
    var SEND_TAG_INDEX_ACQUISITION = 6
    var SEND_TAG_USER_LIST = 7
    var SEND_TAG_MATHCH_USER = 8
    var SEND_TAG_CONFIG_WIFI_INFO = 9
    var SEND_TAG_ALL_HISTORY = 10
    var SEND_TAG_USER_HISTORY = 11
    var CONFIG_WIFI_TAG_SSID = 1
    var CONFIG_WIFI_TAG_PASSWORD = 2
    var CONFIG_WIFI_TAG_DOMAIN = 3
    /**
     * Unanchored regex text: a dot, one digit, three nines, then any further digits. It matches
     * the tail ".2999" of "60.2999".
     */
    var pattern = "\\.\\d{1}9{3}\\d*"


    /**
     * 获取Uid的Hex
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        // A null or empty uid falls back to TorreDeviceManager.normalMemberId. Otherwise the
        // string is hex-encoded and padded to 128 characters.
        val uidUserHex = if (TextUtils.isEmpty(uid)) TorreDeviceManager.normalMemberId
        else ByteUtil.autoPadZero(
            ByteUtil.stringToHexString(uid),
            userIdMormalLen shl 1
        )
        // The member id is also padded with userIdMormalLen, so both halves get the same
        // 128-character width.
        val memberHex: String = if (TextUtils.isEmpty(memberId)) TorreDeviceManager.normalMemberId
        else ByteUtil.autoPadZero(
            ByteUtil.stringToHexString(memberId),
            userIdMormalLen shl 1
        )
        // The uid half comes first and the member half second. The receiver reads them by
        // position, so swapping them changes the meaning.
        return String.format("%s%s", uidUserHex, memberHex)
    }

    /**
     * Same layout as getUseridHex, but empty ids fall back to TorreDeviceManager.normalDeleteUId
     * and deleteNormalMemberId instead of normalMemberId.
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        val uidUserHex = if (TextUtils.isEmpty(uid)) TorreDeviceManager.normalDeleteUId
        else ByteUtil.autoPadZero(
            ByteUtil.stringToHexString(uid),
            userIdMormalLen shl 1
        )
        val memberHex: String = if (TextUtils.isEmpty(memberId)) TorreDeviceManager.deleteNormalMemberId
        else ByteUtil.autoPadZero(
            ByteUtil.stringToHexString(memberId),
            userIdMormalLen shl 1
        )
        return String.format("%s%s", uidUserHex, memberHex)
    }

    /**
     * 获取体重kg的Hex
     */
    fun weightKgToHex(weight: Double): String {
        // Adding 0.005 before truncating rounds to the nearest hundredth. For example, 60.0 gives
        // 6000.5, then 6000 = 0x1770, which is sent as "7017".
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((weight + 0.005) * 100f).toInt(),
                4
            )
        )
    }

    fun getSyncUserInfoHex(userModel: PPUserModel): String {
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // Uses this object's getUseridHex, while the other two encoders call
        // TorreHelper.getUseridHex.
        val userIdHex: String = getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        val localIdHex: String = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo localIdHex = $localIdHex")
        val ageHex: String = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")
        val sexHex: String = ByteUtil.decimal2Hex(UserUtil.getEnumSex(userModel.sex))
        Logger.v("syncUserInfo sexHex = $sexHex")
        val heightHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                userModel.userHeight,
                4
            )
        )
        Logger.v("syncUserInfo heightHex = $heightHex")
        val athleteModeHex = if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = $athleteModeHex")
        // Current Unix time in seconds, left-padded to 8 hex digits (4 bytes) and byte-swapped. It
        // is computed before the weight but placed last in the payload.
        val userInfoUpdateTimeHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(System.currentTimeMillis() / 1000),
                8
            )
        )
        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")
        // Uses the same +0.005 rounding as weightKgToHex, so 70.456 becomes 7046 hundredths.
        val weightHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((userModel.weightKg + 0.005) * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo weightHex = $weightHex")

        // The concatenation order is the wire layout: ids, local index, age, sex, height, athlete
        // flag (01 or 00), weight, then update time.
        val userDataHex: String =
            userIdHex + localIdHex + ageHex + sexHex + heightHex + athleteModeHex + weightHex + userInfoUpdateTimeHex

        Logger.d("syncUserInfo 组装用户信息完成 len = " + (userDataHex.length / 2) + "   userDataHex = " + userDataHex)
        return userDataHex
    }



    /**
     * 获取目标体重十六进制数据
     *
     * @param targetWeight 目标体重，单位为千克
     * @return 返回目标体重的十六进制字符串，前导零补至4位，并且字节按照小端模式排列
     */
    private fun getTargetWeightHex(targetWeight: Double): String {
        // 将 targetWeight 转换为整数（乘以 100），再转换为十六进制字符串
        var targetWeightHex: String = ByteUtil.decimal2Hex(BigDecimal(targetWeight.toString()).multiply(BigDecimal("100")).toInt())
        // 自动左侧补零，确保长度为4
        targetWeightHex = ByteUtil.autoLeftPadZero(targetWeightHex, 4)
        // Building the BigDecimal from the decimal string avoids binary float error, so 55.3 gives
        // exactly 5530 = 0x159A, which is sent as "9A15". toInt drops anything finer than
        // hundredths.
        targetWeightHex = ByteUtil.hexToLittleEndianMode(targetWeightHex)
        return targetWeightHex
    }


    fun getSyncUserSevenWeightInfoHex(userModel: PPUserModel): String {
        // Takes the id block from TorreHelper rather than from this object's getUseridHex.
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装7天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = " + targetWeightHex)

        val ideaWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = " + ideaWeightHex)

        val sevenDayDataTimeHexSb = StringBuilder()
        val sevenDayDataSb = StringBuilder()

        val userWeightArray = userModel.userWeightArray
        val userWeightTimeArray = userModel.userWeightTimeArray
        // Caps the entries at seven. A null weight array gives 0, which skips the loop and leaves
        // both sections as zero padding.
        val sevenDayDataNum = min((userWeightArray?.size ?: 0).toDouble(), 7.0).toInt()
        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(sevenDayDataNum))
        if (userWeightArray != null && sevenDayDataNum > 0) {


            for (i in 0 until sevenDayDataNum) {
                // userWeightTimeArray is read with the same index, so it must have at least as
                // many entries as the weights used.
                val iWeight = ((userWeightArray[i] + 0.005) * 100f).toInt()
                // 时间以秒为单位
                var iTime = userWeightTimeArray.get(i) / 1000
                // A negative timestamp is replaced by the current time, so no negative value
                // reaches the 8-digit field.
                if (iTime < 0) {
                    iTime = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i" + ":" + i + " iWeight:" + iWeight + " time:" + iTime)
                sevenDayDataSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(
                            ByteUtil.decimal2Hex(iWeight),
                            4
                        )
                    )
                )
                sevenDayDataTimeHexSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(
                            ByteUtil.decimal2Hex(iTime),
                            8
                        )
                    )
                )

            }
        }

        var sevenDayData = sevenDayDataSb.toString()
        // Pads to 28 characters, which is 7 slots of 4 hex digits, so the section keeps a fixed
        // width. For example, 3 entries give 12 characters plus 16 padding zeros.
        sevenDayData = ByteUtil.autoPadZero(sevenDayData, 28)

        var sevenDayDataTimeHex = sevenDayDataTimeHexSb.toString()
        // Pads to 56 characters, which is 7 slots of 8 hex digits, keeping the time section
        // aligned with the weight slots.
        sevenDayDataTimeHex = ByteUtil.autoPadZero(sevenDayDataTimeHex, 56)
        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex")

        // A fixed two-byte value that does not depend on the user model.
        val fatTypeHex = "FF00"
        Logger.v("syncUserInfo fatTypeHex = $fatTypeHex")


        // Unlike the weights, these body metrics are scaled by 100 and truncated with no +0.005
        // rounding, so 21.999 becomes 2199.
        val bmiHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen((userModel.bmi * 100f).toInt(), 4)
        )
        Logger.v("syncUserInfo bmiHex = " + bmiHex)
        val bodyfatHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen((userModel.bodyfat * 100f).toInt(), 4)
        )
        Logger.v("syncUserInfo bodyfatHex = " + bodyfatHex)

        // Heart rate is scaled by 10 rather than 100. For example, 72 gives 720 = 0x02D0, which is
        // sent as "D002".
        val heartRateHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(userModel.heartRate * 10),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = " + heartRateHex)
        val muscleRateHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                (userModel.muscleRate * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo muscleRateHex = " + muscleRateHex)


        val muscleHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                (userModel.muscle * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo muscleHex = " + muscleHex)

        val boneHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                (userModel.bone * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo boneHex = " + boneHex)

        val boneRateHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                (userModel.boneRate * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo boneRateHex = " + boneRateHex)

        val waterRateHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                (userModel.waterRate * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo waterRateHex = " + waterRateHex)

        // The unit byte is the constant "00" in this payload and sits right after the two target
        // weights.
        val unitHex = "00"
        // Wire order: ids, target weight, ideal weight, unit, 7 weights, 7 times, fat type, then
        // the seven body metrics ending with water rate.
        val userDataHex: String =
            userIdHex + targetWeightHex + ideaWeightHex + unitHex + sevenDayData + sevenDayDataTimeHex + fatTypeHex +
                    bmiHex + bodyfatHex + heartRateHex + muscleRateHex + muscleHex + boneHex + boneRateHex + waterRateHex

        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = " + (userDataHex.length / 2) + "   userDataHex = " + userDataHex)
        return userDataHex
    }


    fun getSyncUserInfoCF608Hex(userModel: PPUserModel): String {
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // Same id block as the seven-day payload, built by TorreHelper.getUseridHex.
        val userIdHex: String = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        val ageHex: String = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")
        val sexHex: String = ByteUtil.decimal2Hex(UserUtil.getEnumSex(userModel.sex))
        Logger.v("syncUserInfo sexHex = $sexHex")
        val heightHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                userModel.userHeight,
                4
            )
        )
        Logger.v("syncUserInfo heightHex = $heightHex")

        // The index byte packs the low 7 bits of PIndex shifted left by one, with the athlete flag
        // as the lowest bit. For example, PIndex 5 with athlete mode gives "00000101", then
        // "0000101" + "1" = 0x0B. Bit 7 of PIndex is lost.
        val userIndexStart = if (userModel.isAthleteMode) "1" else "0"
        val userIndexBitnary = String.format("%8s", java.lang.Integer.toBinaryString(userModel.PIndex and 0xFF)).replace(' ', '0')
        val userIndex = userIndexBitnary.substring(1, 8) + userIndexStart
        val userIndexHex = ByteUtil.binaryToHex(userIndex)
        Logger.v("syncUserInfo userIndexHex = $userIndexHex userIndexBitnary:${userIndex}")
        val weightHex: String = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                ((userModel.weightKg + 0.005) * 100f).toInt(),
                4
            )
        )
        Logger.v("syncUserInfo weightHex = $weightHex")

        // This payload has no local index or update time, and its athlete flag is folded into the
        // index byte.
        val userDataHex: String =
            userIdHex + ageHex + sexHex + heightHex + userIndexHex + weightHex

        Logger.d("syncUserInfo 组装用户信息完成 len = " + (userDataHex.length / 2) + "   userDataHex = " + userDataHex)
        return userDataHex
    }


    /**
     * Needs at least 8 hex characters or substring throws. The four bytes are reversed, so
     * "78563412" reads as 0x12345678 seconds, which is multiplied by 1000 for Date.
     */
    fun getTime(hex:String):String{
        // 小端模式的4字节秒数
        val seconds: Long = ByteUtil.hexToTenL(
            hex.substring(6, 8) + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2)
        )

        val newTime = Date()
        newTime.time = (seconds) * 1000

        return DateUtil.formatDatetime(newTime)

    }

    /**
     * Same little-endian seconds decoding as getTime, but returns epoch milliseconds instead of a
     * formatted string.
     */
    fun getTimeL(hex:String):Long{
        val seconds: Long = ByteUtil.hexToTenL(
            hex.substring(6, 8) + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2)
        )

        return seconds * 1000
    }

    /**
     * Reads the first two bytes as little-endian hundredths: "7017" gives 0x1770 = 6000, which is
     * 60.0 kg. This is the inverse of weightKgToHex.
     */
    fun getWeightKg(reciveData: String):Double{
        val baseFirstHex: Int = ByteUtil.hexToTen(reciveData.substring(2, 4) + reciveData.substring(0, 2))
        return baseFirstHex/100.0
    }

    /**
     * Same two-byte read as getWeightKg, but keeps the raw hundredths integer without dividing.
     */
    fun getWeightKgInt(reciveData: String):Int{
        val baseFirstHex: Int = ByteUtil.hexToTen(reciveData.substring(2, 4) + reciveData.substring(0, 2))
        return baseFirstHex
    }

    fun getHeartRate(heartRateHex: String): Int {
        // "00" and "FF" both map to 0. Any other byte is converted by hexToTen as the
        // beats-per-minute value.
        return if (heartRateHex == "00" || heartRateHex == "FF") 0 else ByteUtil.hexToTen(heartRateHex)
    }

    /**
     * Example of the four-byte read: "10270000" is reordered to "00002710", which gives 10000.
     */
    fun getImpedance(reciveData: String): Int {
        /*
         * 组合公式：每个字节先转10进制，然后乘256的倍数
		 * 第一个字节乘256^0
		 * 第二个字节乘256^1
		 * 第三个字节乘256^2
		 * 第四个字节乘256^3
		 */
        val impedance = ByteUtil.hexToTen(reciveData.substring(6, 8) + reciveData
                .substring(4, 6) + reciveData.substring(2, 4) + reciveData.substring(0, 2))
        return impedance
    }

    fun getPpUnitType(reciveData: String): PPUnitType? {
        // The unit is the seventh byte, at hex characters 12 and 13. Its device code is mapped by
        // UnitUtil.unitTorre2PPUnit, which can return null according to the return type.
        val unitHex = reciveData.substring(12, 14)
        val unit = ByteUtil.hexToTen(unitHex)
        return UnitUtil.unitTorre2PPUnit(unit)
    }
}
