/*
 * Maps each Preferences snapshot to the key's String for downstream; null is emitted only when the
 * key is missing and the default is also null.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefsMapCollector(
    private val collector: FlowCollector<String?>,
    private val key: String,
    private val default: String?
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val res = value[PreferencesKeys.stringKey(key)] ?: default
        collector.emit(res)
    }
}
