/*
 * Reads a Float preference by key on the IO dispatcher, returning the given default whenever no
 * value can be read.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * 统一读取DataStore中Float类型数据的工具方法。
 * DataStore不可用或读取出错时返回默认值。
 */
internal suspend fun DataStoreManager.getFloatData(key: String, default: Float): Float = withContext(Dispatchers.IO) {
    try {
        val dataStore = ensureDataStoreAvailable()
        // Only the first snapshot is taken, so the call returns at once rather than following
        // later changes.
        dataStore?.data?.map { preferences ->
            preferences[PreferencesKeys.floatKey(key)] ?: default
        }?.first() ?: default
    } catch (e: Exception) {
        default
    }
}
