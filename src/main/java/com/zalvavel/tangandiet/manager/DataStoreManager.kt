package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.doubleKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreManager {

    // Any failure while reading falls back to defaultValue.
    suspend fun getBooleanData(key: String, defaultValue: Boolean): Boolean {
        return try {
            val store = ensureDataStoreAvailable() ?: return defaultValue
            // first() takes one snapshot and stops collecting, so later writes are not observed.
            store.data?.map { prefs ->
                prefs[booleanKey(key)] ?: defaultValue
            }?.first() ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Mirrors getBooleanData: no store, a missing key or any exception yields defaultValue.
     */
    suspend fun getDoubleData(key: String, defaultValue: Double): Double {
        return try {
            val store = ensureDataStoreAvailable() ?: return defaultValue
            store.data?.map { prefs ->
                prefs[doubleKey(key)] ?: defaultValue
            }?.first() ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }
}
