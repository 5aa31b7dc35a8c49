/*
 * Reads one String preference once and always returns non-null text, even when the caller passes a
 * null default.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun getStringData(key: String, default: String?): String {
    return try {
        val ds = DataStoreManager.ensureDataStoreAvailable()
        ds?.data?.map { prefs: Preferences ->
            prefs[stringPreferencesKey(key)] ?: default
        }?.first() ?: (default ?: "")
    } catch (e: Exception) {
        // A failed read also maps a null default to "".
        default ?: ""
    }
}
