package com.zalvavel.tangandiet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开淘宝商品链接：交给系统（已装淘宝则由淘宝接管，否则浏览器）。
 */
object TaobaoUrlLauncher {

    /** @return 是否已发起打开 */
    fun open(context: Context, url: String): Boolean {
        val trimmed = url.trim()
        if (!LinkOpener.isHttpUrl(trimmed)) return false
        return runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(trimmed)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        }.getOrDefault(false)
    }
}
