/*
 * Reads one Long preference once, mirroring the Int reader, so a missing store, absent key or
 * failed read yields default.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun getLongData(key: String, default: Long): Long {
    return try {
        val ds = DataStoreManager.ensureDataStoreAvailable()
        // first() collects only the current snapshot, then stops observing.
        ds?.data?.map { prefs: Preferences ->
            prefs[longPreferencesKey(key)] ?: default
        }?.first() ?: default
    } catch (e: Exception) {
        // Exceptions from the store are swallowed here.
        default
    }
}
