/*
 * Maps raw login error text to a user-facing string. A timestamp-out-of-date error becomes a
 * localized resource, and other non-blank text is shown trimmed. Null or blank input gives null,
 * or a fallback resource in resolveDisplayMessage, and each resolver builds on the one above it.
 */
package com.zalvavel.tangandiet.ui.login

import android.content.Context
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R

object LoginErrorMessages {

    fun isTimestampOutOfDate(raw: String?): Boolean {
        val text = raw?.trim().orEmpty()
        if (text.isBlank()) return false
        // Either spelling matches anywhere in the text, ignoring case, so "Error: Timestamp Out Of
        // Date" returns true.
        return text.contains("timestamp-out-of-date", ignoreCase = true) ||
            text.contains("timestamp out of date", ignoreCase = true)
    }

    /**
     * 仅接口明确给出文案时返回；否则返回 null（本地化文案不要写死在此处）。
     */
    fun resolveOptionalDisplayMessage(
        context: Context,
        raw: String?,
    ): String? {
        if (isTimestampOutOfDate(raw)) {
            return context.getString(R.string.login_timestamp_out_of_date)
        }
        val text = raw?.trim()
        if (!text.isNullOrBlank()) {
            return text
        }
        return null
    }

    /** 必须 UI 文案时，无接口文案用 fallback（默认主登录失败）。 */
    fun resolveDisplayMessage(
        context: Context,
        raw: String?,
        @StringRes fallbackResId: Int = R.string.login_failed,
    ): String {
        return resolveOptionalDisplayMessage(context, raw) ?: context.getString(fallbackResId)
    }
}
