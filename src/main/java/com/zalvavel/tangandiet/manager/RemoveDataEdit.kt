/*
 * Deletes whatever is stored under a name, whichever of the six supported types it was written
 * with.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

fun removeDataEdit(key: String, preferences: MutablePreferences) {
    // A key is built for every type that putData can write, so the entry is removed no matter
    // which writer stored it.
    val booleanKey = booleanPreferencesKey(key)
    val integerKey = intPreferencesKey(key)
    val longKey = longPreferencesKey(key)
    val stringKey = stringPreferencesKey(key)
    val floatKey = floatPreferencesKey(key)
    val doubleKey = doublePreferencesKey(key)

    // Removing a key that is absent leaves the preferences unchanged, so an unknown name causes no
    // error.
    preferences.remove(booleanKey)
    preferences.remove(integerKey)
    preferences.remove(longKey)
    preferences.remove(stringKey)
    preferences.remove(floatKey)
    preferences.remove(doubleKey)
}
