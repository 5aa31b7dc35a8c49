/*
 * A full-width or ASCII colon ends the prefix, e.g. a tip with its first colon at index 3 gets
 * bold over 0 until 4, colon included; a tip starting with a colon or without one comes back
 * unchanged.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * 断食阶段提示文案：「进食期：……」这类文案的前缀（到第一个冒号为止）加粗。
 */
object FastingTipFormatter {

    @Suppress("UNUSED_PARAMETER")
    fun format(context: Context, tip: String): CharSequence {
        val end = tip.indexOfFirst { it == '：' || it == ':' }
        if (end <= 0) return tip
        return SpannableString(tip).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
