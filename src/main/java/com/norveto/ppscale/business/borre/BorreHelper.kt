/*
 * Converts between hex strings and the scale protocol's fields in both directions. The parsers
 * read little-endian values out of a received hex string: heart rate, weight, impedance, unit and
 * timestamps. The builders turn a PPUserModel into one hex payload for user sync or weight-history
 * commands. Each builder converts its fields to fixed-width hex through ByteUtil, reverses the
 * byte order with hexToLittleEndianMode, and then joins the parts. The order of that join is the
 * wire layout. The object holds no per-call state, but its constants are public `var`s, and the
 * builders read them at call time.
 */
package com.norveto.ppscale.business.borre

import android.text.TextUtils
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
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

/**
 * Holds only stateless helpers plus mutable constants. Because the constants are `var`, a change
 * made by any caller alters every later payload that reads them; `userIdMormalLen`, for example,
 * sets the ID padding width.
 */
object BorreHelper {
    /**
     * MTU 默认长度
     */
    var normalMtuLen = 244
    /**
     * userId normal 长度
     */
    var userIdMormalLen = 64


    var memberIdMormalLen = 64

    /**
     * Written in hex as -0x1, so the value is -1, which lies outside the positive range the other
     * SEND_TAG values use.
     */
    var SEND_TAG_NORMAL = -0x1

    /**
     * log标签
     */
    var SEND_TAG_LOG = 0x01

    /**
     * 历史数据标签
     */
    var SEND_TAG_HISTORY = 0x02

    /**
     * wifi列表标签
     */
    var SEND_TAG_WIFI_LIST = 0x04

    /**
     * 请求索引标签
     */
    var SEND_TAG_INDEX_ACQUISITION = 0x06

    /**
     * 获取用户列表标签
     */
    var SEND_TAG_USER_LIST = 0x07

    /**
     * 向设备发送匹配的用户信息
     */
    var SEND_TAG_MATHCH_USER = 0x08

    /**
     * 配置wifi信息
     */
    var SEND_TAG_CONFIG_WIFI_INFO = 0x09

    /**
     * 获取秤的所有历史数据
     */
    var SEND_TAG_ALL_HISTORY = 0x0A

    /**
     * 获取用户的历史数据
     */
    var SEND_TAG_USER_HISTORY = 0x0B

    /**
     * 配置wifi 帧头数据定义
     */
    var CONFIG_WIFI_TAG_SSID = 0x01
    /**
     * Together with CONFIG_WIFI_TAG_SSID this gives the three wifi configuration fields the
     * distinct tags 1, 2 and 3.
     */
    var CONFIG_WIFI_TAG_PASSWORD = 0x02
    var CONFIG_WIFI_TAG_DOMAIN = 0x03

    /**
     * 匹配小数点后形如 .x999 的数值
     */
    var pattern = "\\.\\d{1}9{3}\\d*"

    /**
     * 测量数据转为心率
     */
    fun getHeartRate(heartRateHex: String): Int {
        // Only the exact uppercase strings "00" and "FF" yield 0. Any other two-character hex,
        // such as "4B", is parsed as a number and gives 75.
        return if (!("00" == heartRateHex || "FF" == heartRateHex)) {
            ByteUtil.hexToTen(heartRateHex)
        } else {
            0
        }
    }

    /**
     * 测量数据转换为体重
     */
    fun getWeightKgInt(reciveData: String): Int {
        // Input starts with the low byte, so the first two hex characters are swapped behind the
        // next two before parsing. For example, "E803" becomes "03E8", which is 1000.
        val lowByte = reciveData.substring(0, 2)
        val highByte = reciveData.substring(2, 4)
        val converString = highByte + lowByte
        return ByteUtil.hexToTen(converString)
    }

    /**
     * 测量数据转换为体重
     */
    fun getWeightKg(reciveData: String): Double {
        val lowByte = reciveData.substring(0, 2)
        val highByte = reciveData.substring(2, 4)
        val converString = highByte + lowByte
        // Same byte swap as getWeightKgInt, then divided by 100, so "E803" gives 1000 / 100.0 =
        // 10.0.
        return ByteUtil.hexToTen(converString) / 100.0
    }

    /**
     * 测量数据转换为阻抗
     */
    fun getImpedance(reciveData: String): Int {
        // Reads a four-byte little-endian value from the first eight hex characters by reversing
        // the byte order. For example, "01020304" is parsed as "04030201".
        return ByteUtil.hexToTen(
            reciveData.substring(6, 8) + reciveData.substring(4, 6) + reciveData.substring(2, 4) + reciveData.substring(
                0,
                2
            )
        )
    }

    /**
     * 测量数据转换为单位
     */
    fun getPpUnitType(reciveData: String): PPUnitType? {
        // The unit code is the byte at hex characters 12–13. UnitUtil maps that number to a
        // PPUnitType, and the result is nullable.
        return UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(reciveData.substring(12, 14)))
    }

    /**
     * 时间戳
     */
    fun getTime(hex: String): String {
        val a = hex.substring(0, 2)
        val b = hex.substring(2, 4)
        val c = hex.substring(4, 6)
        val d = hex.substring(6, 8)
        // The four bytes arrive low byte first and are reassembled as d+c+b+a. For example,
        // "10000000" becomes "00000010", which is 16 seconds. The value is then multiplied by 1000
        // because Date expects milliseconds.
        val time = ByteUtil.hexToTenL(d + c + b + a)
        return DateUtil.formatDatetime(Date(time * 1000L))
    }

    /**
     * 时间戳
     */
    fun getTimeL(hex: String): Long {
        val a = hex.substring(0, 2)
        val b = hex.substring(2, 4)
        val c = hex.substring(4, 6)
        val d = hex.substring(6, 8)
        val time = ByteUtil.hexToTenL(d + c + b + a)
        // Same little-endian decoding as getTime, but it returns the epoch value in milliseconds
        // instead of a formatted string.
        return time * 1000L
    }

    /**
     * userId转Hex
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        // An empty or null uid falls back to TorreDeviceManager.normalMemberId. A non-empty uid is
        // converted to hex and zero-padded to userIdMormalLen * 2 = 128 hex characters, which is
        // 64 bytes.
        val userIdDecodeStr: String = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalMemberId
        } else {
            // userid转hex
            val useridDecodeHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
            useridDecodeHex
        }
        // The member part follows the same rule as the uid part: it uses the same fallback and the
        // same 128-character padding width.
        val memberIdDecodeStr: String = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.normalMemberId
        } else {
            // memberid转hex
            val memberDecodeHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
            memberDecodeHex
        }
        // The result is always the user part followed by the member part, with no separator.
        return String.format("%s%s", userIdDecodeStr, memberIdDecodeStr)
    }

    /**
     * userId转Hex
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        // Builds the same userId-plus-memberId layout as getUseridHex. Only the fallbacks differ:
        // an empty uid or memberId uses the delete-specific defaults from TorreDeviceManager.
        val userIdDecodeStr: String = if (TextUtils.isEmpty(uid)) {
            TorreDeviceManager.normalDeleteUId
        } else {
            // userid转hex
            val useridDecodeHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
            useridDecodeHex
        }
        val memberIdDecodeStr: String = if (TextUtils.isEmpty(memberId)) {
            TorreDeviceManager.deleteNormalMemberId
        } else {
            // memberid转hex
            val memberDecodeHex = ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
            memberDecodeHex
        }
        return String.format("%s%s", userIdDecodeStr, memberIdDecodeStr)
    }

    /**
     * 同步用户相关数据(用于和秤匹配)
     */
    fun getSyncUserInfoHex(userModel: PPUserModel): String? {
        // Builds the generic sync payload. Fields are taken in this order: IDs via the local
        // getUseridHex, PIndex, age, sex, height, athlete flag, weight, and then the update time.
        // The two log lines run before any conversion, so a failure in a later conversion still
        // leaves the input in the log.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // [userId(原始userID+memberID)]
        val userIdHex = getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        // [秤上用户索引]
        val pIndexHex = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo localIdHex = $pIndexHex")

        // [用户年龄]
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        // [用户性别]
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        // [用户身高]
        // 厘米
        // 小端
        val userHeight = userModel.userHeight
        // Height in centimetres becomes 4 hex characters (2 bytes), then the byte order is
        // swapped. For example, 170 gives "00AA", which is sent as "AA00".
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(userHeight, 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")

        //运动员模式
        val athleteMode = if (userModel.isAthleteMode) {
            "01"
        } else {
            "00"
        }
        Logger.v("syncUserInfo athleteModeHex = $athleteMode")

        // [用户信息更新时间]
        //小端
        val currentTimeMillis = System.currentTimeMillis() / 1000
        // The timestamp is sent in seconds, little-endian, in the last field.
        val userInfoUpdateTimeHex =
            ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(currentTimeMillis), 8))
        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")

        // [用户当前体重]
        // 体重 (*100)
        //小端
        val weight = userModel.weightKg
        // Adding 0.005 before the ×100 truncation rounds to the nearest hundredth. For example,
        // 65.437 gives 6544.2 → 6544 = 0x1990, which is sent as "9019".
        val ppWeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
        Logger.v("syncUserInfo weightHex = $ppWeightHex")

        // The update time is computed before the weight but is concatenated after it, so the
        // timestamp is the final field.
        val userInfoSynchronization =
            userIdHex + pIndexHex + ageHex + sexHex + userHeightHex + athleteMode + ppWeightHex + userInfoUpdateTimeHex
        // Divides the hex string length by 2, so the logged length is in bytes.
        Logger.d("syncUserInfo 组装用户信息完成 len = " + userInfoSynchronization.length / 2 + "   userDataHex = " + userInfoSynchronization)
        return userInfoSynchronization
    }

    /**
     * 同步用户相关数据(用于和Borre A秤匹配)
     */
    fun getSyncUserInfoBorreAHex(userModel: PPUserModel): String? {
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // [userId(原始userID+memberID)]
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        // [用户年龄]
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        // [用户性别]
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        // [用户身高]
        // 厘米
        // 小端
        val userHeight = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(userHeight, 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")

        // 运动员模式标志位
        val athleteBit = if (userModel.isAthleteMode) "1" else "0"
        // 获取用户索引的二进制
        val pIndexBinary = String.format("%8s", Integer.toBinaryString(userModel.PIndex and 0xFF)).replace(' ', '0').substring(1,8)
        // Appends the athlete flag as the lowest bit. For example, index 3 with athlete mode gives
        // "00000111", which is 0x07. An index above 127 loses its top bit.
        val userIndexBitnary = "$pIndexBinary$athleteBit"
        // 把二进制转16进制
        val userIndexHex = ByteUtil.binaryToHex(userIndexBitnary)
        Logger.v("syncUserInfo userIndexHex = $userIndexHex userIndexBitnary:$userIndexBitnary")

        // [用户当前体重]
        // 体重 (*100)
        //小端
        val weight = userModel.weightKg
        val ppWeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
        Logger.v("syncUserInfo weightHex = $ppWeightHex")

        // [用户名称Hex]
        val userName = userModel.userName
        // getUserNameHex always returns exactly 24 hex characters, so the name field always takes
        // 12 bytes.
        val userNameHex = getUserNameHex(userName)
        Logger.v("syncUserInfo userNameHex = $userNameHex")

        val userInfoSynchronization =
            userIdHex + ageHex + sexHex + userHeightHex + userIndexHex + ppWeightHex + userNameHex
        Logger.d("syncUserInfo 组装用户信息完成 len = " + userInfoSynchronization.length / 2 + "   userDataHex = " + userInfoSynchronization)
        return userInfoSynchronization
    }

    /**
     * 同步用户相关数据(用于和Borre C秤匹配)
     */
    fun getSyncUserInfoBorreCHex(userModel: PPUserModel): String? {
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // [userId(原始userID+memberID)]
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        // [用户年龄]
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        // [用户性别]
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        // [用户身高]
        // 厘米
        // 小端
        val userHeight = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(userHeight, 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")

        // 运动员模式
        val athleteModeHex =  if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = $athleteModeHex")

        // [用户当前体重]
        // 体重 (*100)
        //小端
        val weight = userModel.weightKg
        val ppWeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
        Logger.v("syncUserInfo weightHex = $ppWeightHex")

        val userInfoSynchronization =
            userIdHex + ageHex + sexHex + userHeightHex + athleteModeHex + ppWeightHex
        Logger.d("syncUserInfo 组装用户信息完成 len = " + userInfoSynchronization.length / 2 + "   userDataHex = " + userInfoSynchronization)
        return userInfoSynchronization
    }

    /**
     * 同步用户相关数据(用于和CF608秤匹配)
     */
    fun getSyncUserInfoCF608Hex(userModel: PPUserModel): String? {
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // [userId(原始userID+memberID)]
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        // [用户年龄]
        val ageHex = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")

        // [用户性别]
        val sex = UserUtil.getEnumSex(userModel.sex)
        val sexHex = ByteUtil.decimal2Hex(sex)
        Logger.v("syncUserInfo sexHex = $sexHex")

        // [用户身高]
        // 厘米
        // 小端
        val userHeight = userModel.userHeight
        val userHeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(userHeight, 4))
        Logger.v("syncUserInfo heightHex = $userHeightHex")

        // 运动员模式标志位
        val athleteBit = if (userModel.isAthleteMode) "1" else "0"
        // 获取用户索引的二进制
        val pIndexBinary = String.format("%8s", Integer.toBinaryString(userModel.PIndex and 0xFF)).replace(' ', '0').substring(1,8)
        val userIndexBitnary = "$pIndexBinary$athleteBit"
        // 把二进制转16进制
        val userIndexHex = ByteUtil.binaryToHex(userIndexBitnary)
        Logger.v("syncUserInfo userIndexHex = $userIndexHex userIndexBitnary:$userIndexBitnary")

        // [用户当前体重]
        // 体重 (*100)
        //小端
        val weight = userModel.weightKg
        val ppWeightHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
        Logger.v("syncUserInfo weightHex = $ppWeightHex")

        // Payload order: IDs, age, sex, height, packed index byte, weight.
        val userInfoSynchronization =
            userIdHex + ageHex + sexHex + userHeightHex + userIndexHex + ppWeightHex
        Logger.d("syncUserInfo 组装用户信息完成 len = " + userInfoSynchronization.length / 2 + "   userDataHex = " + userInfoSynchronization)
        return userInfoSynchronization
    }

    /**
     * 获取UserName的Hex
     */
    private fun getUserNameHex(userName: String): String {
        val stringBuilder = StringBuilder()
        for (index in userName.indices) {
            val child = userName[index]
            if (child in 'a'..'z' || child in 'A'..'Z' || child in '0'..'9') {
                // 字母和数字直接拼接
                stringBuilder.append(child)
            } else if (child in '\u4E00'..'\u9FFF') {
                // 中文
                stringBuilder.append(child)
            }
        }

        val filteredName = stringBuilder.toString()
        // If filtering leaves nothing, for example for a name made only of symbols or spaces, the
        // field is 24 zero characters. The later passes are skipped.
        if (filteredName.isEmpty()) {
            Logger.v("syncUserInfo userName = $userName filtered empty, return 24 zeros")
            return "000000000000000000000000"
        }
        val newStringBuilder = StringBuilder()
        for (index in filteredName.indices) {
            val child = filteredName[index]
            when {
                child in '\u4E00'..'\u9FFF' -> {
                    // The replacement is always a single ASCII letter, including the 'X' fallback.
                    // This keeps one byte per character in the UTF-8 step below.
                    newStringBuilder.append(getCnInitialUpper(child))
                }
                else -> {
                    newStringBuilder.append(child)
                }
            }
        }
        val userNameNewStr = newStringBuilder.toString()
        // 把字符串转为hex
        val bytes = userNameNewStr.toByteArray(Charsets.UTF_8)
        val hex = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF turns negative signed bytes into the 00–FF range before
            // formatting. For example, "Ann2" gives "416E6E32".
            hex.append(String.format("%02X", b.toInt() and 0xFF))
        }
        val userNameHex: String = run {
            var hexStr = hex.toString()
            Logger.v("syncUserInfo userName = $userNameNewStr filter to hex:$hexStr")
            // Longer results are cut to 24 hex characters (12 characters of the name). Shorter
            // ones are right-padded with '0', so "416E6E32" gets 16 zeros appended.
            if (hexStr.length > 24) hexStr = hexStr.substring(0, 24)
            else if (hexStr.length < 24) hexStr = hexStr.padEnd(24, '0')
            hexStr
        }
        return userNameHex
    }

    /**
     * 根据GBK编码区间取汉字拼音首字母，无法识别时返回'X'
     */
    private fun getCnInitialUpper(value: Char): Char {
        return try {
            // charset("GBK") throws if the platform lacks that charset. The surrounding try turns
            // that into 'X'.
            val bytes = value.toString().toByteArray(charset("GBK"))
            // A one-byte encoding gets 'X'. This includes a character GBK cannot map, because
            // String.toByteArray writes a single replacement byte for it.
            if (bytes.size < 2) return 'X'
            // Masking each byte with 0xFF keeps it in 0..255, so the combined code is a
            // non-negative value in 0..65535.
            val code = (bytes[0].toInt() and 0xFF) * 256 + (bytes[1].toInt() and 0xFF)
            val t = intArrayOf(45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
                49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290)
            val s = charArrayOf('A','B','C','D','E','F','G','H','J','K','L','M','N','O','P','Q','R','S','T','W','X','Y','Z')
            for (i in 0 until 24) {
                // For the last index the upper bound is the fixed 55290 instead of a following
                // table entry.
                val hi = if (i == 23) 55290 else t[i + 1]
                if (code >= t[i] && code < hi) return s[i]
            }
            'X'
        } catch (e: Exception) {
            'X'
        }
    }

    /**
     * target体重Hex
     */
    private fun getTargetWeightHex(weight: Double): String {
        //[目标体重（kg乘以100，小端格式）]
        return ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(BigDecimal(weight.toString()).multiply(BigDecimal("100")).toInt()), 4))
    }

    /**
     * 体重转Hex
     */
    fun weightKgToHex(weight: Double): String {
        // Uses the same 2-byte little-endian, round-to-hundredths encoding as the weight field in
        // the sync builders. For example, 65.437 gives "9019".
        return ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
    }

    /**
     * 同步用户七天体重信息
     */
    fun getSyncUserSevenWeightInfoHex(userModel: PPUserModel): String? {
        val isMeasureFatType = "00"
        // 脂肪率类型
        val fatTypeHex = "FF00"
        // 组装用户id
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装7天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // 目标体重
        val targetWeight = userModel.targetWeight
        val targetWeightHex: String = getTargetWeightHex(targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        // 理想体重
        val ideaWeight = userModel.ideaWeight
        val ideaWeightHex = getTargetWeightHex(ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        // 体重数据和时间，只取最后7条
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Each array is cut to its own last seven entries. The loop below pairs them by index, so
        // weights and times line up only when both arrays started with the same length.
        if (userWeightArray != null){
            if (userWeightArray.size > 7){
                userWeightArray = userWeightArray.copyOfRange(userWeightArray.size - 7, userWeightArray.size)
            }
        }
        if (userWeightTimeArray != null){
            if (userWeightTimeArray.size > 7){
                userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size - 7, userWeightTimeArray.size)
            }
        }
        // 可传入的天数
        val sevenDayDataNum = Math.min(userWeightArray?.size ?: 0, 7)
        // The count is logged in hex, so 7 appears as "07".
        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(sevenDayDataNum))

        // 7天数据：
        val sevenDayDataHex: StringBuilder = StringBuilder()
        // 7天数据_时间 Long
        val sevenDayDataTimeHex: StringBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                // 追加体重数据
                val iWeight = ((userWeightArray[i] + 0.005) * 100).toInt()
                // Stored times are in milliseconds and are sent in seconds. A negative time is
                // replaced by the current time in seconds.
                var time = userWeightTimeArray!![i] / 1000
                if (time < 0L) {
                    time = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                // Each weight is rounded to hundredths and written as 2 bytes (4 hex characters)
                // little-endian. For example, 65.0 gives 6500 = 0x1964, sent as "6419".
                sevenDayDataHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)))
                // 追加时间
                sevenDayDataTimeHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(time), 8)))
            }
        }
        // 7天体重数据
        val sevenDayData = ByteUtil.autoPadZero(sevenDayDataHex.toString(), 28)
        // 7天数据_时间
        val sevenDayDataTimeHex1 = ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), 56)
        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex1")

        Logger.v("syncUserInfo fatTypeHex = $fatTypeHex")

        // bmi
        val bmi = PPUtil.keep1Point1(userModel.bmi)
        // After PPUtil.keep1Point1 the value is scaled by 100 and truncated. For example, 22.5
        // gives 2250 = 0x08CA, sent as "CA08".
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bmi * 100).toInt(), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        // 体脂率
        val bodyFat = PPUtil.keep1Point1(userModel.bodyfat)
        val bodyFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bodyFat * 100).toInt(), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyFatHex")

        // 心率（小端）
        val heartRate = (userModel.heartRate * 10)
        val heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(heartRate),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        // 肌肉率
        val muscleRate = PPUtil.keep1Point1(userModel.muscleRate)
        val muscleRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((muscleRate * 100).toInt(), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        // 肌肉量
        val muscleInt = PPUtil.xmToIntValue(userModel.muscle, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val muscleHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleInt), 4))
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        // 骨量
        val boneInt = PPUtil.xmToIntValue(userModel.bone, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val boneHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneInt), 4))
        Logger.v("syncUserInfo boneHex = $boneHex")

        // 骨量率
        val boneRate = PPUtil.keep1Point1(userModel.boneRate)
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((boneRate * 100).toInt(), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        // 水分率
        val waterRate = PPUtil.keep1Point1(userModel.waterRate)
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((waterRate * 100).toInt(), 4))
        Logger.v("syncUserInfo waterRateHex = $waterRateHex")

        // Two literals keep fixed positions in the payload: "00" before the weight slots and
        // "FF00" after the time slots.
        val userDataHex =
            userIdHex + targetWeightHex + ideaWeightHex + isMeasureFatType + sevenDayData + sevenDayDataTimeHex1 + fatTypeHex + bmiHex + bodyFatHex + heartRateHex + muscleRateHex + muscleHex + boneHex + boneRateHex + waterRateHex
        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex)
        return userDataHex
    }

    /**
     * 同步用户14天体重信息
     */
    fun getSyncUser14WeightInfoHex(userModel: PPUserModel): String? {
        val isMeasureFatType = "00"
        // 脂肪率类型
        val fatTypeHex = "FF00"
        // 组装用户id
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装14天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // 目标体重
        val targetWeight = userModel.targetWeight
        val targetWeightHex: String = getTargetWeightHex(targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        // 理想体重
        val ideaWeight = userModel.ideaWeight
        val ideaWeightHex = getTargetWeightHex(ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        // 体重数据和时间，只取最后14条
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Each array is trimmed to its own last 14 entries. As in the seven-day builder, weights
        // and times pair by index.
        if (userWeightArray != null){
            if (userWeightArray.size > 14){
                userWeightArray = userWeightArray.copyOfRange(userWeightArray.size - 14, userWeightArray.size)
            }
        }
        if (userWeightTimeArray != null){
            if (userWeightTimeArray.size > 14){
                userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size - 14, userWeightTimeArray.size)
            }
        }
        // 可传入的天数
        val dayDataNum = Math.min(userWeightArray?.size ?: 0, 14)
        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(dayDataNum))

        // 体重数据
        val sevenDayDataHex: StringBuilder = StringBuilder()
        // 体重数据_时间 Long
        val sevenDayDataTimeHex: StringBuilder = StringBuilder()
        if (userWeightArray != null && dayDataNum > 0) {
            for (i in 0 until dayDataNum) {
                // 追加体重数据
                val iWeight = ((userWeightArray[i] + 0.005) * 100).toInt()
                var time = userWeightTimeArray!![i] / 1000
                if (time < 0L) {
                    time = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                sevenDayDataHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)))
                // 追加时间
                sevenDayDataTimeHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(time), 8)))
            }
        }
        // 14天体重数据
        val sevenDayData = ByteUtil.autoPadZero(sevenDayDataHex.toString(), 56)
        // 14天数据_时间
        val sevenDayDataTimeHex1 = ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), 112)
        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex1")

        Logger.v("syncUserInfo fatTypeHex = $fatTypeHex")

        // bmi
        val bmi = PPUtil.keep1Point1(userModel.bmi)
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bmi * 100).toInt(), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        // 体脂率
        val bodyFat = PPUtil.keep1Point1(userModel.bodyfat)
        val bodyFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bodyFat * 100).toInt(), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyFatHex")

        // 心率（小端）
        val heartRate = (userModel.heartRate * 10)
        val heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(heartRate),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        // 肌肉率
        val muscleRate = PPUtil.keep1Point1(userModel.muscleRate)
        val muscleRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((muscleRate * 100).toInt(), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        // 肌肉量
        val muscleInt = PPUtil.xmToIntValue(userModel.muscle, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val muscleHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleInt), 4))
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        // 骨量
        val boneInt = PPUtil.xmToIntValue(userModel.bone, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val boneHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneInt), 4))
        Logger.v("syncUserInfo boneHex = $boneHex")

        // 骨量率
        val boneRate = PPUtil.keep1Point1(userModel.boneRate)
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((boneRate * 100).toInt(), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        // 水分率
        val waterRate = PPUtil.keep1Point1(userModel.waterRate)
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((waterRate * 100).toInt(), 4))
        Logger.v("syncUserInfo waterRateHex = $waterRateHex")

        val userDataHex =
            userIdHex + targetWeightHex + ideaWeightHex + isMeasureFatType + sevenDayData + sevenDayDataTimeHex1 + fatTypeHex + bmiHex + bodyFatHex + heartRateHex + muscleRateHex + muscleHex + boneHex + boneRateHex + waterRateHex
        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex)
        return userDataHex
    }

    /**
     * 同步用户16天体重信息
     */
    fun getSyncUser16WeightInfoHex(userModel: PPUserModel): String? {
        val isMeasureFatType = "00"
        // 脂肪率类型
        val fatTypeHex = "FF00"
        // 组装用户id
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装16天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        // 目标体重
        val targetWeight = userModel.targetWeight
        val targetWeightHex: String = getTargetWeightHex(targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        // 理想体重
        val ideaWeight = userModel.ideaWeight
        val ideaWeightHex = getTargetWeightHex(ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")
        // 十六天的体重数据和时间，只取最后16条
        var userWeightArray = userModel.userWeightArray
        var userWeightTimeArray = userModel.userWeightTimeArray
        // Each array is cut to its own last 16 entries before the two are paired by index.
        if (userWeightArray != null){
            if (userWeightArray.size > 16){
                userWeightArray = userWeightArray.copyOfRange(userWeightArray.size - 16, userWeightArray.size)
            }
        }
        if (userWeightTimeArray != null){
            if (userWeightTimeArray.size > 16){
                userWeightTimeArray = userWeightTimeArray.copyOfRange(userWeightTimeArray.size - 16, userWeightTimeArray.size)
            }
        }
        // 可传入的天数
        val dayDataNum = Math.min(userWeightArray?.size ?: 0, 16)
        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(dayDataNum))

        // 体重数据
        val sevenDayDataHex: StringBuilder = StringBuilder()
        // 体重数据_时间 Long
        val sevenDayDataTimeHex: StringBuilder = StringBuilder()
        if (userWeightArray != null && dayDataNum > 0) {
            for (i in 0 until dayDataNum) {
                // 追加体重数据
                val iWeight = ((userWeightArray[i] + 0.005) * 100).toInt()
                var time = userWeightTimeArray!![i] / 1000
                if (time < 0L) {
                    time = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                sevenDayDataHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)))
                // 追加时间
                sevenDayDataTimeHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(time), 8)))
            }
        }
        // 16天体重数据
        val sevenDayData = ByteUtil.autoPadZero(sevenDayDataHex.toString(), 64)
        // 16天数据_时间
        val sevenDayDataTimeHex1 = ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), 128)
        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex1")

        Logger.v("syncUserInfo fatTypeHex = $fatTypeHex")

        // bmi
        val bmi = PPUtil.keep1Point1(userModel.bmi)
        val bmiHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bmi * 100).toInt(), 4))
        Logger.v("syncUserInfo bmiHex = $bmiHex")

        // 体脂率
        val bodyFat = PPUtil.keep1Point1(userModel.bodyfat)
        val bodyFatHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((bodyFat * 100).toInt(), 4))
        Logger.v("syncUserInfo bodyfatHex = $bodyFatHex")

        // 心率（小端）
        val heartRate = (userModel.heartRate * 10)
        val heartRateHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(heartRate),
                4
            )
        )
        Logger.v("syncUserInfo heartRateHex = $heartRateHex")

        // 肌肉率
        val muscleRate = PPUtil.keep1Point1(userModel.muscleRate)
        val muscleRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((muscleRate * 100).toInt(), 4))
        Logger.v("syncUserInfo muscleRateHex = $muscleRateHex")

        // 肌肉量
        val muscleInt = PPUtil.xmToIntValue(userModel.muscle, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val muscleHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(muscleInt), 4))
        Logger.v("syncUserInfo muscleHex = $muscleHex")

        // 骨量
        val boneInt = PPUtil.xmToIntValue(userModel.bone, PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type)
        val boneHex = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(boneInt), 4))
        Logger.v("syncUserInfo boneHex = $boneHex")

        // 骨量率
        val boneRate = PPUtil.keep1Point1(userModel.boneRate)
        val boneRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((boneRate * 100).toInt(), 4))
        Logger.v("syncUserInfo boneRateHex = $boneRateHex")

        // 水分率
        val waterRate = PPUtil.keep1Point1(userModel.waterRate)
        val waterRateHex = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen((waterRate * 100).toInt(), 4))
        Logger.v("syncUserInfo waterRateHex = $waterRateHex")

        val userDataHex =
            userIdHex + targetWeightHex + ideaWeightHex + isMeasureFatType + sevenDayData + sevenDayDataTimeHex1 + fatTypeHex + bmiHex + bodyFatHex + heartRateHex + muscleRateHex + muscleHex + boneHex + boneRateHex + waterRateHex
        Logger.d("syncUserInfo 组装用户16天体重信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex)
        return userDataHex
    }

    /**
     * 同步用户七天体重信息
     */
    fun getSyncUserWeightInfoBorreCHex(userModel: PPUserModel, command: Int): String {
        Logger.d("getSyncUserSevenWeightInfoHex :command=" + command)
        // 组装用户id
        val userIdHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装7天体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // 目标体重
        val targetWeight = userModel.targetWeight
        val targetWeightHex = getTargetWeightHex(targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")

        // 理想体重
        val ideaWeight = userModel.ideaWeight
        val ideaWeightHex = getTargetWeightHex(ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $ideaWeightHex")

        // 体重数据和时间
        val userWeightArray = userModel.userWeightArray
        val userWeightTimeArray = userModel.userWeightTimeArray


        // 可传入的天数
        val sevenDayDataNum = Math.min(userWeightArray?.size ?: 0, 7)

        Logger.v("syncUserInfo sevenDayDataNum = " + ByteUtil.decimal2Hex(sevenDayDataNum))
        // 7天数据：
        val sevenDayDataHex: StringBuilder = StringBuilder()
        // 7天数据_时间 Long
        val sevenDayDataTimeHex: StringBuilder = StringBuilder()
        if (userWeightArray != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                // 追加体重数据
                val iWeight = if (command == 0x05) userWeightArray[i].toInt() else ((userWeightArray[i] + 0.005) * 100).toInt()
                var time = userWeightTimeArray[i] / 1000
                if (time < 0L) {
                    time = System.currentTimeMillis() / 1000
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                sevenDayDataHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 4)))
                // 追加时间
                sevenDayDataTimeHex.append(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(time), 8)))
            }
        }

        // 7天体重数据
        val sevenDayData = ByteUtil.autoPadZero(sevenDayDataHex.toString(), 28)
        // 7天数据_时间
        val sevenDayDataTimeHex1 = ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), 56)
        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex1")

        // The command is written as decimal digits after a leading "0". It forms a single byte
        // only for values 0–9; for example, 5 gives "05". It takes the slot where the other
        // history builders put the literal "00".
        var userDataHex =
            userIdHex + targetWeightHex + ideaWeightHex + "0$command" + sevenDayData + sevenDayDataTimeHex1

        Logger.d("添加体重的信息userModel.weightKg=：${userModel.weightKg}")
        val weightDataHex = TorreHelper.weightKgToHex(userModel.weightKg)
        Logger.d("weightDataHex = $weightDataHex")
        // The literal "0002" is appended before the 2-byte little-endian current weight produced
        // by TorreHelper.weightKgToHex.
        userDataHex += "0002"
        userDataHex += weightDataHex

        Logger.d("syncUserInfo 组装用户七天体重信息完成 len = " + userDataHex.length / 2 + "   userDataHex2 = " + userDataHex + "  command=" + command)
        return userDataHex
    }


}
