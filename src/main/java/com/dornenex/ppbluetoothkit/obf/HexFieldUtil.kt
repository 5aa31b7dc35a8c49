package com.dornenex.ppbluetoothkit.obf

/**
 * 把一个已取出的十六进制字段与 source 的 [start, end) 段拼在一起。
 */
object HexFieldUtil {
    fun joinHexField(first: String, firstLabel: String, source: String, start: Int, end: Int, label: String): String =
        first + source.substring(start, end)
}
