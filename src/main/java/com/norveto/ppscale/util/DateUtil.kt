/*
 * Helpers for the time fields in scale data: formatting and parsing a fixed local-time pattern,
 * turning hex into bit strings, and building the time-sync command. Each call makes its own
 * SimpleDateFormat, so concurrent calls share no formatter state.
 */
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
            // Null is parsed as empty text, which throws ParseException and so gives 0.
            SimpleDateFormat(DATETIME_PATTERN, Locale.US).parse(datetime ?: "")?.time ?: 0L
        } catch (e: java.text.ParseException) {
            0L
        }

    /** Eight 0/1 digits for each hex byte: "0A" becomes "00001010". */
    @JvmStatic
    fun getBinaryStrByHexStr(hex: String?): String? {
        if (hex == null) return null
        val sb = StringBuilder()
        // A trailing odd hex digit is ignored; a pair that is not hex throws
        // NumberFormatException.
        for (i in 0 until hex.length / 2) {
            sb.append(ByteUtil.autoLeftPadZero(Integer.toBinaryString(hex.substring(i * 2, i * 2 + 2).toInt(16)), 8))
        }
        return sb.toString()
    }

    /**
     * V4 秤的对时命令（十六进制）：F1，年（2 字节，低字节在前），月、日、时、分、秒各 1 字节，本地时区。
     */
    @JvmStatic
    fun getCmdSyncTimeCMD(timeMillis: Long): String? {
        val c = java.util.Calendar.getInstance()
        c.timeInMillis = timeMillis
        // MONTH below is zero-based, hence the +1. For the year, 2024 becomes "7E8", padded to
        // "07E8", then reversed to "E807".
        val year = ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(c.get(java.util.Calendar.YEAR)), 4))
        val fields = intArrayOf(c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH),
            c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND))
        // Each field is one byte: 5 becomes "05" and 31 becomes "1F".
        return "F1" + year + fields.joinToString("") { ByteUtil.decimal2Hex(it) }
    }
}
