package com.zalvavel.tangandiet.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开淘宝商品链接：已安装淘宝时用 taobao:// 打开，否则交给系统浏览器。
 * @return 是否已发起打开
 */
object TaobaoUrlLauncher {

    private const val TAOBAO_PACKAGE = "com.taobao.taobao"

    fun open(context: Context, url: String): Boolean {
        val trimmed = url.trim()
        // Non-http input returns false without trying either intent.
        if (!LinkOpener.isHttpUrl(trimmed)) return false
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(trimmed.replaceFirst(Regex("^https?://"), "taobao://")))
            .setPackage(TAOBAO_PACKAGE)
        return start(context, appIntent) || start(context, Intent(Intent.ACTION_VIEW, Uri.parse(trimmed)))
    }

    private fun start(context: Context, intent: Intent): Boolean = try {
        // A non-Activity context needs NEW_TASK to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (_: ActivityNotFoundException) {
        false
    }
}
