/*
 * Reads one Int preference from the store DataStoreManager supplies, taking a single snapshot and
 * falling back to the caller's default.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun getIntData(key: String, default: Int): Int {
    return try {
        val ds = DataStoreManager.ensureDataStoreAvailable()
        // A null store or a missing key both resolve to default.
        ds?.data?.map { prefs: Preferences ->
            prefs[intPreferencesKey(key)] ?: default
        }?.first() ?: default
    } catch (e: Exception) {
        // Read failures become the default instead of propagating.
        default
    }
}
