/*
 * Returns source from start up to but not including end, so "abcdef" with 1 and 3 gives "bc".
 */
package com.dornenex.ppbluetoothkit.protocol

object StringSlicer {
    fun substringRange(source: String, start: Int, end: Int): String {
        return source.substring(start, end)
    }
}
