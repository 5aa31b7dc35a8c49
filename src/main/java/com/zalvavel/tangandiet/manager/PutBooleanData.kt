/*
 * Writes one Boolean preference through DataStore's transactional edit, suspending until the write
 * completes.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun putBooleanData(
    key: String,
    value: Boolean
) {
    val ds = DataStoreManager.ensureDataStoreAvailable()
    // With no store the write is skipped; unlike the readers, exceptions from edit propagate.
    ds?.edit { prefs: MutablePreferences ->
        prefs[booleanPreferencesKey(key)] = value
    }
}
