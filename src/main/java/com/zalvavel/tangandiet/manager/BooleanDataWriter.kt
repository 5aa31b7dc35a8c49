/*
 * Sets one fixed Boolean under its key in a MutablePreferences the caller supplies, and leaves
 * saving the edit to the caller.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

internal class BooleanDataWriter(
    private val key: String,
    private val value: Boolean
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesKeys.booleanKey(key)] = value
    }
}
