package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbluetoothkit.protocol.ImpedanceUtils

/**
 * source 的 [start, end) 段（4 字节阻抗，低字节在前）转成阻抗编码值，交给 ImpedanceUtils 解析。
 */
object HexSliceUtil {
    fun sliceHex(source: String, start: Int, end: Int, label: String): Long =
        ImpedanceUtils.parseImpedance(source, start, end, label).toLong()
}
