/*
 * Compares a slice of a string with a target, and indices out of range throw.
 */
package com.dornenex.ppbluetoothkit.protocol

object SubstringMatchUtils {
    /**
     * 检查数据中截取的子串是否匹配目标串。
     */
    @JvmStatic
    fun matchSubstring(data: String, start: Int, end: Int, target: String): Boolean {
        val substring = data.substring(start, end)
        return substring == target
    }
}
