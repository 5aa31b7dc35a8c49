/*
 * Passes straight through to HexPadder.toPaddedLittleEndianHex; label plays no part in the output.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbluetoothkit.protocol.HexPadder

/**
 * value 的十六进制，左补零到 width 位后按小端字节序排列；label 只是调用处的说明。
 */
object LittleEndianHex {
    fun format(value: Int, width: Int, label: String): String =
        HexPadder.toPaddedLittleEndianHex(value, width)
}
