/*
 * Stores a Long in the given MutablePreferences under a long-typed key named by the string.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

fun putLongDataEdit(key: String, value: Long, preferences: MutablePreferences) {
    val dataKey = longPreferencesKey(key)
    // Assignment replaces any value already held under this key.
    preferences[dataKey] = value
}
