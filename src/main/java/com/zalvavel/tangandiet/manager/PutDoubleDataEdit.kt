/*
 * Stores a Double in the given MutablePreferences under a double-typed key named by the string.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

fun putDoubleDataEdit(key: String, value: Double, preferences: MutablePreferences) {
    val dataKey = doublePreferencesKey(key)
    // Assignment replaces any value already held under this key.
    preferences[dataKey] = value
}
