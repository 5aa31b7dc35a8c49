package com.dornenex.ppbluetoothkit.protocol

import android.content.Context

/**
 * 设备配置文本的读取。本工程的 lefu.config 存放的就是 DeviceConfigVo 列表的 JSON 原文，所以原样交出；
 * 没有内置配置。
 */
object SuffixAppender {

    fun buildConfig(appKey: String, appSecret: String, config: String): String = config.trim()

    fun buildConfig(context: Context, appKey: String, appSecret: String): String = ""
}
