package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

private val PORTION_TEXT_COLOR = Color.parseColor("#802D3130")
fun RecipeFoodDisplay.formattedCardName(): CharSequence {
    val portion = portion?.trim().orEmpty()
    // A null or blank portion returns the plain name with no spans.
    if (portion.isEmpty()) return name
    val parenPortion = wrapPortionParens(portion)
    val full = "$name$parenPortion"
    // Spans cover only the bracketed portion. Example: "米饭" + "100g" gives "米饭（100g）", span 2..8.
    val portionStart = name.length
    val portionEnd = full.length
    return SpannableString(full).apply {
        // true means the size 12 is in dip.
        setSpan(AbsoluteSizeSpan(12, true), portionStart, portionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(
            ForegroundColorSpan(PORTION_TEXT_COLOR),
            portionStart,
            portionEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(StyleSpan(Typeface.NORMAL), portionStart, portionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** 份量统一用中文全角括号包裹。 */
fun wrapPortionParens(raw: String): String {
    // Full-width brackets are kept as they are, ASCII brackets are swapped for full-width, and
    // anything else gets wrapped.
    if (raw.startsWith("（") && raw.endsWith("）") && raw.length >= 2) return raw
    if (raw.startsWith("(") && raw.endsWith(")") && raw.length >= 2) {
        return "（${raw.substring(1, raw.length - 1)}）"
    }
    return "（$raw）"
}
