/*
 * Returns the characters of source from start up to, not including, end. Out-of-range bounds
 * throw.
 */
package com.dornenex.ppbluetoothkit.protocol

object StringRangeHelper {
    fun substringOfSecond(text: String, textLabel: String, source: String, start: Int, end: Int, label: String): String {
        return source.substring(start, end)
    }
}
