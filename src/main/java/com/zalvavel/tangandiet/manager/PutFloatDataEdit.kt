/*
 * Stores a Float in the given MutablePreferences under a float-typed key named by the string.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

fun putFloatDataEdit(key: String, value: Float, preferences: MutablePreferences) {
    val dataKey = floatPreferencesKey(key)
    // Assignment replaces any value already held under this key.
    preferences[dataKey] = value
}
