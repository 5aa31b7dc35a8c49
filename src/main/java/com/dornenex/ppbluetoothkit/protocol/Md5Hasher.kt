/*
 * Hashes the string's UTF-8 bytes with MD5 and returns lowercase hex. Bytes under 16 get a leading
 * zero, so 0x0A gives "0a". If MD5 is unavailable, it returns an empty string.
 */
package com.dornenex.ppbluetoothkit.protocol

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    fun md5Hex(message: String): String {
        return try {
            val digest = MessageDigest.getInstance("md5").digest(message.toByteArray())
            val builder = StringBuffer()
            for (value in digest) {
                // Masking turns a signed byte such as -1 into 255, so the hex is "ff" rather than
                // "ffffffff".
                val unsigned = value.toInt() and 0xFF
                if (unsigned < 16) {
                    builder.append("0")
                }
                builder.append(Integer.toHexString(unsigned))
            }
            builder.toString()
        } catch (error: NoSuchAlgorithmException) {
            error.printStackTrace()
            ""
        }
    }
}
