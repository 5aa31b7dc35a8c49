/*
 * CRLF is replaced first so "\r\n" becomes one newline, not two; null gives an empty string.
 */
package com.zalvavel.tangandiet.ui.main.message

/**
 * 消息正文展示前的整理：统一换行符，去掉首尾空白。
 */
object MessageTextNormalizer {

    fun forBody(raw: String?): String =
        raw.orEmpty()
            .replace("\r\n", "\n")
            .replace('\r', '\n')
            .trim()
}
