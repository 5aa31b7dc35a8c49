/*
 * Stores an Int in the given MutablePreferences under an int-typed key named by the string.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

fun putIntDataEdit(key: String, value: Int, preferences: MutablePreferences) {
    val dataKey = intPreferencesKey(key)
    // Assignment replaces any value already held under this key.
    preferences[dataKey] = value
}
