package com.dornenex.ppbluetoothkit.protocol

import android.content.Context

/**
 * Stand-in for the scale maker's keyed decryption of a device config (lefu.config, setNetConfig). The
 * app key and secret that unlock it are the maker's licence, which this project does not hold, so no
 * key verifies here: every config is refused and the SDK is left without device configs.
 */
object SuffixAppender {

    fun buildConfig(appKey: String, appSecret: String, config: String): String = ""

    fun buildConfig(context: Context, appKey: String, appSecret: String): String = ""
}
