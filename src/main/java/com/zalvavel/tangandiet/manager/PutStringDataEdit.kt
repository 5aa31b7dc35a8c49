/*
 * Stores a String in the given MutablePreferences under a string-typed key named by the string.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

fun putStringDataEdit(key: String, value: String, preferences: MutablePreferences) {
    val dataKey = stringPreferencesKey(key)
    // Assignment replaces any value already held under this key.
    preferences[dataKey] = value
}
