/*
 * Accepts only http or https URLs with a host. It then opens them either in the in-app WebActivity
 * or through an external ACTION_VIEW intent, depending on linkScope. A false result means nothing
 * was launched.
 */
package com.zalvavel.tangandiet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalvavel.tangandiet.models.LinkScope
import com.zalvavel.tangandiet.ui.web.WebActivity

/**
 * 统一处理网页跳转：应用内 WebView 或外置浏览器。
 */
object LinkOpener {

    /**
     * @param linkScope 见 [LinkScope]
     * @return 是否已发起打开
     */
    fun open(
        context: Context,
        url: String,
        title: String = "",
        linkScope: String? = null,
    ): Boolean {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return false
        if (!isHttpUrl(trimmed)) return false

        return if (LinkScope.isExternal(linkScope)) {
            openExternal(context, trimmed)
        } else {
            // Returns true as soon as start is called; this path reports no failure.
            WebActivity.start(context, title, trimmed)
            true
        }
    }

    fun isHttpUrl(url: String): Boolean =
        runCatching {
            val uri = Uri.parse(url)
            val scheme = uri.scheme?.lowercase()
            (scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()
        }.getOrDefault(false)

    private fun openExternal(context: Context, url: String): Boolean =
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        }.getOrDefault(false)
}
