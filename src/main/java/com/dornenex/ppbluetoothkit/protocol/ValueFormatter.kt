/*
 * Keeps one AuthText whose MAC feeds the authentication frames. textBuilder, builder and instance
 * all return that same object, so a MAC set through one is seen through all three.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.CRC32Util

/** 鉴权帧的内容：由正在鉴权的设备 MAC 组成（各协议用不同的名字取同一个 AuthText）。 */
object ValueFormatter {
    @JvmStatic
    val textBuilder = AuthText()

    @JvmStatic
    val builder: AuthText
        get() = textBuilder

    @JvmStatic
    val instance: AuthText
        get() = textBuilder

    class AuthText {
        var deviceMac: String? = null

        var mac: String?
            get() = deviceMac
            set(value) {
                deviceMac = value
            }

        /**
         * Strips colons and uppercases, then pads to 12 digits and keeps only the first 12:
         * aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
         */
        private fun macHex(): String = ByteUtil.autoPadZero((deviceMac ?: "").replace(":", "").uppercase(), 12).substring(0, 12)

        /** C0 06 + MAC（6 字节） */
        fun keyFrame(): MutableList<ByteArray> = mutableListOf(ByteUtil.stringToBytes("C006" + macHex()))

        /** C2 04 + MAC 的 CRC32（4 字节） */
        fun tokenFrame(): MutableList<ByteArray> =
            mutableListOf(ByteUtil.stringToBytes("C204" + CRC32Util.crc32FromString(macHex())))
    }
}
