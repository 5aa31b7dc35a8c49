/*
 * Maps body-status keys to display labels using a JSON asset picked by the system language. init
 * loads the asset once and localize looks up each label in it.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Context
import java.util.Locale
import kotlin.text.Charsets
import org.json.JSONObject

object ScaleBodyStatusLocalizer {
    /**
     * Together with the synchronized block below, this gives double-checked loading: concurrent
     * init calls read the asset only once.
     */
    @Volatile
    private var languageJson: String? = null

    fun init(context: Context) {
        if (!languageJson.isNullOrEmpty()) return
        synchronized(this) {
            if (!languageJson.isNullOrEmpty()) return
            val systemLang = Locale.getDefault().language.lowercase(Locale.ROOT)
            val lang = when {
                systemLang.startsWith("zh") -> "zh"
                else -> "en"
            }
            // Falls back to body_zh.json when the chosen asset is missing or 10 characters or
            // shorter.
            languageJson = readAsset(context, "body_$lang.json")?.takeIf { it.length > 10 }
                ?: readAsset(context, "body_zh.json")
        }
    }

    fun localize(keyOrLabel: String?): String? {
        val raw = keyOrLabel?.trim().orEmpty()
        if (raw.isEmpty()) return null
        // 已是中文，直接返回避免误替换
        if (raw.any { it.code in 0x4E00..0x9FFF }) return raw
        val json = languageJson ?: return raw
        return runCatching {
            // The JSON is parsed on every call. A missing key, a blank value or a parse error all
            // return the raw input.
            JSONObject(json).optString(raw, raw).trim().takeIf { it.isNotEmpty() } ?: raw
        }.getOrDefault(raw)
    }

    private fun readAsset(context: Context, fileName: String): String? {
        return runCatching {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        }.getOrNull()
    }
}
