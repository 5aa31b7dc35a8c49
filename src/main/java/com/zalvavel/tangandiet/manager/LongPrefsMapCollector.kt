/*
 * Turns each Preferences snapshot into one Long and passes it downstream, so each upstream
 * emission gives exactly one downstream emission.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class LongPrefsMapCollector(
    private val collector: FlowCollector<Long>,
    private val key: String,
    private val default: Long
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to the default.
        val res = value[PreferencesKeys.longKey(key)] ?: default
        collector.emit(res)
    }
}
