/*
 * Reads an Int preference by key on the IO dispatcher, with the same default fallback as the Float
 * reader.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * 统一读取DataStore中Int类型数据的工具方法。
 * DataStore不可用或读取出错时返回默认值。
 */
internal suspend fun DataStoreManager.getIntData(key: String, default: Int): Int = withContext(Dispatchers.IO) {
    try {
        val dataStore = ensureDataStoreAvailable()
        dataStore?.data?.map { preferences ->
            preferences[PreferencesKeys.intKey(key)] ?: default
        }?.first() ?: default
    } catch (e: Exception) {
        // Any exception thrown while reading, such as from a failing store, yields the default
        // instead of reaching the caller.
        default
    }
}
