/*
 * Removes a key's entry inside one DataStore edit and returns the updated preferences.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.edit

suspend fun removeData(key: String): Any? {
    return try {
        // Without an available Data Store, null is returned
        val dataStore = DataStoreManager.ensureDataStoreAvailable() ?: return null

        return dataStore.edit { preferences ->
            removeDataEdit(key, preferences)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Caught exceptions are printed and replaced by Unit, not rethrown.
        Unit
    }
}
