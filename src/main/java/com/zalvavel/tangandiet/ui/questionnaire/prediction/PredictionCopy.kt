/*
 * Builds display text that switches the possessive wording when the questionnaire is filled in for
 * another member.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

import android.content.Context
import androidx.annotation.StringRes

/**
 * 预测文案：为他人填写时，将文本中的「你的」替换为「TA的」。
 */
object PredictionCopy {

    fun string(context: Context, @StringRes resId: Int, forOther: Boolean): String =
        possessive(context.getString(resId), forOther)

    /**
     * With forOther false, the text is returned unchanged.
     */
    fun possessive(text: String, forOther: Boolean): String {
        if (!forOther) return text
        return text.replace("你的", "TA的")
    }
}
