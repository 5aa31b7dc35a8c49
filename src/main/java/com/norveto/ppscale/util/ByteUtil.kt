package com.norveto.ppscale.util

import java.util.Locale

/** 十六进制与字节的转换、异或校验 */
object ByteUtil {

    /** The bytes with their XOR check byte appended: FD 41 00 … 00 becomes FD 41 00 … 00 BC. */
    @JvmStatic
    fun getXor(bytes: ByteArray): ByteArray = bytes + getXorValue(bytes)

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

    // ---- Torre 系列协议用到的换算 ----

    @JvmStatic
    fun decimal2Hex(value: Long): String = autoLeftPadZero(java.lang.Long.toHexString(value).uppercase(Locale.ROOT), 2)

    /** Upper-case hex of value, left-padded with zeros to len hex characters. */
    @JvmStatic
    fun longToHexAndSpecLen(value: Long, len: Int): String = autoLeftPadZero(decimal2Hex(value), len)

    @JvmStatic
    fun longToHexAndSpecLen(value: Int, len: Int): String = longToHexAndSpecLen(value.toLong(), len)

    /** Pads text with zeros on the right up to length characters; null counts as empty. */
    @JvmStatic
    fun autoPadZero(text: String?, length: Int): String = (text ?: "").padEnd(length, '0')

    /** Upper-case hex of the UTF-8 bytes of text: "ab" becomes "6162"; null gives "". */
    @JvmStatic
    fun stringToHexString(text: String?): String = byteToString(text?.toByteArray(Charsets.UTF_8))

    /** UTF-8 text of the hex bytes, with the zero bytes that pad a fixed-length field left out. */
    @JvmStatic
    fun hexStringToString(hex: String?): String {
        if (hex.isNullOrEmpty()) return ""
        val bytes = stringToBytes(hex.substring(0, hex.length - hex.length % 2)).filter { it.toInt() != 0 }
        return String(bytes.toByteArray(), Charsets.UTF_8)
    }

    @JvmStatic
    fun hexToTenL(hex: String): Long = hex.toLong(16)

    @JvmStatic
    fun hexToByte(hex: String): ByteArray = stringToBytes(hex)

    /** A string of 0s and 1s as upper-case hex, two digits a byte: "00001011" becomes "0B". */
    @JvmStatic
    fun binaryToHex(binary: String): String =
        autoLeftPadZero(java.lang.Long.toHexString(binary.toLong(2)).uppercase(Locale.ROOT), ((binary.length + 7) / 8) * 2)

    @JvmStatic
    fun binaryToHexString(bytes: ByteArray?): String = byteToString(bytes)

    /** Cuts hex into packets of at most mtu bytes (the payload one write carries), as the bytes to write; null counts as empty. */
    @JvmStatic
    fun subAccordToMTU(hex: String?, mtu: Int): MutableList<ByteArray> {
        val packetLen = maxOf(mtu, 1) * 2
        return (hex ?: "").chunked(packetLen).map { stringToBytes(it) }.toMutableList()
    }
}
