/*
 * Process-wide Torre protocol settings and field converters. The decoders reverse the byte pairs
 * of a little-endian hex field before parsing it, so the input must hold at least the characters
 * they slice (4 for weight, 8 for impedance and time), or substring throws. The encoders go the
 * other way: they scale kilograms by 100, convert to hex and reverse the bytes. Because the vars
 * are shared, changing userIdMormalLen also changes the id getters in TorreDeviceManager.
 */
package com.norveto.ppscale.business.torre

import android.text.TextUtils
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import java.math.BigDecimal
import java.util.Date

/**
 * Torre 系列协议共用的常量与数据换算；Borre、Dorre、Forre 等协议各有一份同样的 Helper。
 * 其中的 var 在进程内共享，改动后对之后组装的每一帧都生效。
 */
object TorreHelper {
    /**
     * MTU 默认长度
     */
    var normalMtuLen = 244

    /**
     * userId normal 长度（字节）
     */
    var userIdMormalLen = 64

    var memberIdMormalLen = 64

    /**
     * 最近一次收发数据的时间（毫秒）
     */
    var lastSendOrReceiveDataTime: Long = 0L

    /**
     * DFU 数据块已发出，秤处于升级中
     */
    var isDFU = false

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
     * 食物列表标签
     */
    var SEND_TAG_FOOD_LIST = 0x0C

    /**
     * 成员食物历史标签
     */
    var SEND_TAG_MEMBER_FOOD_HISTORY = 0x0D

    /**
     * 用户食物历史标签
     */
    var SEND_TAG_USER_FOOD_HISTORY = 0x0E

    /**
     * 食物秤用户列表标签
     */
    var SEND_TAG_FOOD_USER_LIST = 0x0F

    /**
     * 测量数据转为心率；"00" 与 "FF" 表示没有心率，得 0。
     */
    fun getHeartRate(heartRateHex: String): Int {
        // The comparison is case-sensitive, so lower-case "ff" is parsed as 255. Any text that is
        // not hex makes hexToTen throw NumberFormatException.
        return if (!("00" == heartRateHex || "FF" == heartRateHex)) {
            ByteUtil.hexToTen(heartRateHex)
        } else {
            0
        }
    }

    /**
     * 测量数据转换为体重：前两个字节，小端，单位 0.01 kg（"8813" 为 5000）。
     */
    fun getWeightKgInt(reciveData: String): Int {
        // Only the first four hex characters are read, so the rest of a frame can be passed along
        // and is ignored.
        return ByteUtil.hexToTen(reciveData.substring(2, 4) + reciveData.substring(0, 2))
    }

    /**
     * 测量数据转换为阻抗：四个字节，小端（"10270000" 为 10000）。
     */
    fun getImpedance(reciveData: String): Int {
        // Reads characters 0 to 7: "10270000" is reassembled as "00002710", which is 10000.
        return ByteUtil.hexToTen(
            reciveData.substring(6, 8) + reciveData.substring(4, 6) + reciveData.substring(2, 4) + reciveData.substring(0, 2)
        )
    }

    /**
     * 时间戳：四个字节，小端，单位秒；返回格式化后的时间。
     */
    fun getTime(hex: String): String {
        return DateUtil.formatDatetime(Date(getTimeL(hex)))
    }

    /**
     * 时间戳：与 getTime 同样的秒数，返回毫秒。
     */
    fun getTimeL(hex: String): Long {
        // Parsing to Long keeps values up to FFFFFFFF positive. "01000000" is 1 second, which
        // becomes 1000 ms.
        val time = ByteUtil.hexToTenL(hex.substring(6, 8) + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2))
        return time * 1000L
    }

    /**
     * userId 与 memberId 转 Hex：各自转成十六进制后右补零到 userIdMormalLen 字节；
     * 为空时用 TorreDeviceManager.normalMemberId。
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        // autoPadZero pads but never truncates, so an id whose UTF-8 hex is already longer than
        // userIdMormalLen*2 characters is kept whole. "ab" gives "6162" followed by 124 zeros.
        val userIdHex = if (TextUtils.isEmpty(uid)) TorreDeviceManager.normalMemberId
        else ByteUtil.autoPadZero(ByteUtil.stringToHexString(uid), userIdMormalLen * 2)
        val memberIdHex = if (TextUtils.isEmpty(memberId)) TorreDeviceManager.normalMemberId
        else ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), userIdMormalLen * 2)
        // User id hex first, then member id hex, which is 256 characters at the default length.
        return String.format("%s%s", userIdHex, memberIdHex)
    }

    /**
     * 目标体重（kg 乘以 100，小端两个字节）；经由十进制字符串，65.5 得 6550。
     */
    fun getTargetWeightHex(weight: Double): String {
        // Going through weight.toString() keeps binary rounding out of the product. toInt then
        // drops anything below 0.01 kg: 6550 becomes "1996", then "9619".
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(BigDecimal(weight.toString()).multiply(BigDecimal("100")).toInt()), 4)
        )
    }

    /**
     * 体重转Hex：四舍五入到 0.01 kg，小端两个字节（50.0 得 "8813"）。
     */
    fun weightKgToHex(weight: Double): String {
        // Adding 0.005 rounds half-up for positive weights: 50.004 becomes 5000.9, then 5000, then
        // "1388", then "8813".
        return ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(((weight + 0.005) * 100).toInt(), 4))
    }
}
