package com.zalvavel.tangandiet.models

/**
 * subtitle defaults to an empty string, but a caller can still pass null.
 */
data class LanguageItem(
    val code: Int,
    val title: String,
    val subtitle: String? = ""
)
