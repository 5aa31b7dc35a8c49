/*
 * Maps each upstream preference snapshot to the Float stored under one key, falling back to
 * defaultValue when that key is missing.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatDataFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Nothing is read until collect runs, and each new collection subscribes to upstream
        // again.
        upstream.collect { preferences ->
            collector.emit(preferences[PreferencesKeys.floatKey(key)] ?: defaultValue)
        }
    }
}
