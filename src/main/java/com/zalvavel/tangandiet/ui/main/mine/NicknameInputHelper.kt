/*
 * Limits and cleans nickname input by user-visible characters (ICU grapheme clusters), so an emoji
 * or a letter with combining marks counts as one. Both InputFilters are meant for a text field:
 * the length filter works out what the text would hold after the edit and trims the insertion to
 * fit, while the char filter strips '@', '<', '>' and '/' from inserted text.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.icu.text.BreakIterator
import android.text.InputFilter
import android.text.Spanned

object NicknameInputHelper {

    const val MAX_LENGTH: Int = 10

    private val INVALID_CHARS = charArrayOf('@', '<', '>', '/')

    /** 用户可见字符数（按 emoji / 组合字符 grapheme 计算）。 */
    fun graphemeCount(text: CharSequence): Int {
        if (text.isEmpty()) return 0
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text.toString())
        var count = 0
        // Each next() moves to the following boundary, so the steps before DONE equal the grapheme
        // count.
        while (iterator.next() != BreakIterator.DONE) {
            count++
        }
        return count
    }

    fun takeGraphemes(text: CharSequence, max: Int): String {
        if (max <= 0 || text.isEmpty()) return ""
        val s = text.toString()
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(s)
        var end = 0
        var count = 0
        // end is the last boundary reached, so the cut never splits a surrogate pair; a max above
        // the count returns the whole string.
        while (count < max) {
            val next = iterator.next()
            if (next == BreakIterator.DONE) break
            end = next
            count++
        }
        return s.substring(0, end)
    }

    fun containsInvalidChar(text: CharSequence): Boolean =
        text.any { it in INVALID_CHARS }

    fun lengthFilter(max: Int = MAX_LENGTH): InputFilter = GraphemeLengthFilter(max)

    fun invalidCharFilter(): InputFilter = InvalidCharFilter()

    private class GraphemeLengthFilter(private val max: Int) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source == null || dest == null) return null
            // Text that stays once the replaced range is removed.
            val output = dest.subSequence(0, dstart).toString() +
                dest.subSequence(dend, dest.length).toString()
            val remaining = max - graphemeCount(output)
            // Example: max 10, 8 graphemes kept, pasting 5 gives remaining 2, so only the first 2
            // are inserted; null accepts the insertion unchanged.
            if (remaining <= 0) return ""
            val insert = source.subSequence(start, end)
            val insertCount = graphemeCount(insert)
            if (insertCount <= remaining) return null
            return takeGraphemes(insert, remaining)
        }
    }

    private class InvalidCharFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source == null) return null
            val sub = source.subSequence(start, end)
            if (!containsInvalidChar(sub)) return null
            // The rebuilt text is a plain String, so spans on the inserted text are lost.
            val filtered = StringBuilder()
            var i = start
            while (i < end) {
                val ch = source[i]
                if (ch !in INVALID_CHARS) {
                    filtered.append(ch)
                }
                i++
            }
            return filtered.toString()
        }
    }
}
