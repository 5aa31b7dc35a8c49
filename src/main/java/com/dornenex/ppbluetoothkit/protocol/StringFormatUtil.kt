/*
 * Formats the pattern with exactly length arguments; copyOf truncates extra arguments or pads with
 * nulls, which %s prints as "null".
 */
package com.dornenex.ppbluetoothkit.protocol

object StringFormatUtil {
    @JvmStatic
    fun format(args: Array<out Any?>, length: Int, pattern: String, name: String): String {
        return String.format(pattern, *args.copyOf(length))
    }
}
