/*
 * Maps each upstream preference snapshot to the Int stored under one key, falling back to
 * defaultValue when that key is missing.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntDataFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each emission waits for the collector to finish before the next snapshot is handled.
        upstream.collect { preferences ->
            collector.emit(preferences[PreferencesKeys.intKey(key)] ?: defaultValue)
        }
    }
}
