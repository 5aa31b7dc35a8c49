/*
 * Maps a raw scope string to one of two constants; only a trimmed, case-insensitive match such as
 * " External " yields EXTERNAL.
 */
package com.zalvavel.tangandiet.models

/**
 * 链接打开范围：[INTERNAL] 应用内 WebView，[EXTERNAL] 系统浏览器。
 */
object LinkScope {
    const val INTERNAL = "internal"
    const val EXTERNAL = "external"

    /** 空值或未知值按 [INTERNAL] 处理 */
    fun normalize(scope: String?): String =
        if (scope?.trim().equals(EXTERNAL, ignoreCase = true)) EXTERNAL else INTERNAL

    fun isExternal(scope: String?): Boolean = normalize(scope) == EXTERNAL
}
