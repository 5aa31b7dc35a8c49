package com.norveto.ppscale.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 秤数据里的时间：格式化与解析（yyyy-MM-dd HH:mm:ss，本地时区）。 */
object DateUtil {
    private const val DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun formatDatetime(date: Date): String = SimpleDateFormat(DATETIME_PATTERN, Locale.US).format(date)

    /** Milliseconds of a time written by formatDatetime; 0 when it can't be read. */
    @JvmStatic
    fun stringToLong(datetime: String?): Long =
        try {
            SimpleDateFormat(DATETIME_PATTERN, Locale.US).parse(datetime ?: "")?.time ?: 0L
        } catch (e: java.text.ParseException) {
            0L
        }

    /** Eight 0/1 digits for each hex byte: "0A" becomes "00001010". */
    @JvmStatic
    fun getBinaryStrByHexStr(hex: String?): String? {
        if (hex == null) return null
        val sb = StringBuilder()
        for (i in 0 until hex.length / 2) {
            sb.append(ByteUtil.autoLeftPadZero(Integer.toBinaryString(hex.substring(i * 2, i * 2 + 2).toInt(16)), 8))
        }
        return sb.toString()
    }
}
