package com.zalvavel.tangandiet.models

/**
 * subtitle defaults to an empty string, but a caller can still pass null.
 * iconResId is the local icon, optionIndex the API option index, iconRaw the server's icon (URL,
 * resource name or emoji).
 */
data class LanguageItem(
    val iconResId: Int?,
    val title: String,
    val subtitle: String? = "",
    val optionIndex: Int? = null,
    val iconRaw: String? = null
) {
    val code: Int? get() = iconResId
}
