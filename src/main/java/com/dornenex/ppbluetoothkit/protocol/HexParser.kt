/*
 * Hands the hex characters of source from start up to, not including, end to ByteUtil.hexToTen.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.util.ByteUtil

object HexParser {
    fun hexRangeToDecimal(source: String, start: Int, end: Int, label: String = ""): Int {
        return ByteUtil.hexToTen(source.substring(start, end))
    }
}
