package com.zalvavel.tangandiet.ui.dialog

import android.icu.text.BreakIterator

/** 按视觉字符（grapheme）统计长度。 */
internal fun CharSequence.graphemeCount(): Int {
    // "e" followed by a combining accent counts as 1, while the String length is 2.
    if (isEmpty()) return 0
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(toString())
    var count = 0
    while (iterator.next() != BreakIterator.DONE) {
        count++
    }
    return count
}

/** 截取前 [max] 个视觉字符（grapheme）。 */
internal fun CharSequence.takeGraphemes(max: Int): String {
    if (max <= 0 || isEmpty()) return ""
    val text = toString()
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(text)
    var end = 0
    // end keeps the last boundary reached, so text shorter than max comes back whole.
    for (count in 0 until max) {
        val next = iterator.next()
        if (next == BreakIterator.DONE) break
        end = next
    }
    return text.substring(0, end)
}
