package com.dornenex.ppbluetoothkit.protocol

import com.norveto.ppscale.util.ByteUtil

object HexPadder {
    // Hex of value, left-padded with zeros to width, in little-endian byte order
    fun toPaddedLittleEndianHex(value: Int, width: Int, label: String = ""): String {
        // Padding happens before the byte reorder, so the zero bytes move with the value.
        return ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(value), width)
        )
    }
}
