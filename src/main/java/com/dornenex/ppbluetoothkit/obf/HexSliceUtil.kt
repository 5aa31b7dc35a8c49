package com.dornenex.ppbluetoothkit.obf

import com.norveto.ppscale.business.torre.TorreHelper

/**
 * source 的 [start, end) 段（4 字节阻抗，低字节在前）转成阻抗编码值，与历史记录里按条目解析的阻抗同一算法。
 */
object HexSliceUtil {
    fun sliceHex(source: String, start: Int, end: Int, label: String): Long =
        TorreHelper.getImpedance(source.substring(start, end)).toLong()
}
