package com.norveto.ppscale.util

import java.util.Locale

/** 十六进制与字节的转换、异或校验 */
object ByteUtil {

    /** Upper-case hex, two digits a byte. */
    @JvmStatic
    fun byteToString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val sb = StringBuilder()
        for (b in bytes) sb.append(String.format("%02X", b.toInt() and 0xFF))
        return sb.toString()
    }

    @JvmStatic
    fun stringToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    @JvmStatic
    fun hexToTen(hex: String): Int = hex.toInt(16)

    /** Upper-case hex of value, at least two digits. */
    @JvmStatic
    fun decimal2Hex(value: Int): String = autoLeftPadZero(Integer.toHexString(value).uppercase(Locale.ROOT), 2)

    @JvmStatic
    fun autoLeftPadZero(text: String, length: Int): String = text.padStart(length, '0')

    /** Reverses the byte order: "185B" becomes "5B18". */
    @JvmStatic
    fun hexToLittleEndianMode(hex: String): String =
        hex.chunked(2).reversed().joinToString("")

    @JvmStatic
    fun getXorValue(bytes: ByteArray): Byte {
        var x = 0
        for (b in bytes) x = x xor b.toInt()
        return x.toByte()
    }

    /** True when the XOR of the bytes in hex equals the byte in check (case-insensitive). */
    @JvmStatic
    fun isXorValue(hex: String, check: String): Boolean =
        (getXorValue(stringToBytes(hex)).toInt() and 0xFF) == check.toInt(16)
}
