/*
 * Stores one CountdownTimesData as Gson JSON under a single DataStoreManager key. load returns
 * null when the stored string is blank or Gson fails to parse it. clear writes an empty string, so
 * every later load returns null until save is called again.
 */
package com.zalvavel.tangandiet.manager

import com.google.gson.Gson
import com.zalvavel.tangandiet.models.me.CountdownTimesData

object CountdownTimesCacheManager {

    private val gson = Gson()

    fun save(data: CountdownTimesData) {
        DataStoreManager.putData(
            "cached_countdown_times_json",
            gson.toJson(data),
        )
    }

    fun load(): CountdownTimesData? {
        val json = DataStoreManager.getData(
            "cached_countdown_times_json",
            "",
        )
        if (json.isBlank()) return null
        return runCatching {
            gson.fromJson(json, CountdownTimesData::class.java)
        }.getOrNull()
    }

    fun clear() {
        DataStoreManager.putData("cached_countdown_times_json", "")
    }
}
