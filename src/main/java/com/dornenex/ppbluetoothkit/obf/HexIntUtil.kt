package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbluetoothkit.protocol.HexParser

/**
 * source 的 [start, end) 段按十六进制转成整数；label 只是调用处的说明。
 */
object HexIntUtil {
    fun parseHexInt(source: String, start: Int, end: Int, label: String): Int =
        HexParser.hexRangeToDecimal(source, start, end)
}
