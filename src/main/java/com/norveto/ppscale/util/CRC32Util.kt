/*
 * Computes the CRC-32 of a string's UTF-8 bytes and returns it as uppercase hex.
 */
package com.norveto.ppscale.util

import java.util.zip.CRC32

object CRC32Util {

    fun crc32FromString(input: String): String {
        val bytes = input.toByteArray(Charsets.UTF_8)
        val checksum = CRC32()
        checksum.update(bytes)
        val crcValue = checksum.value
        // Bytes go most significant first, each as two hex digits, so the result is always eight
        // characters.
        return byteArrayOf(
            (crcValue shr 24 and 0xFF).toByte(),
            (crcValue shr 16 and 0xFF).toByte(),
            (crcValue shr 8 and 0xFF).toByte(),
            (crcValue and 0xFF).toByte()
        ).joinToString("") { String.format("%02X", it) }
    }

}
