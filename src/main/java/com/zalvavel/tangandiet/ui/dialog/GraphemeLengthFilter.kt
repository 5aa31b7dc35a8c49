/*
 * Limits an input field to max graphemes: it counts the graphemes left in the old text outside the
 * replaced range, then trims the incoming text to fit.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.text.InputFilter
import android.text.Spanned

/** 按视觉字符（grapheme）限长，0️⃣/📷 等 Emoji 计为 1 个。 */
internal class GraphemeLengthFilter(private val max: Int) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        if (source == null || dest == null) return null
        val kept = StringBuilder().apply {
            append(dest, 0, dstart)
            append(dest, dend, dest.length)
        }.toString()
        // For example, with max 5 and 3 graphemes kept, remaining is 2, so a 4-grapheme paste is
        // cut to its first 2.
        val remaining = max - kept.graphemeCount()
        if (remaining <= 0) return ""

        val incoming = source.subSequence(start, end)
        if (incoming.graphemeCount() <= remaining) return null
        return incoming.takeGraphemes(remaining)
    }
}
