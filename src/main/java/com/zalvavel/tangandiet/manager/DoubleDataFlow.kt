/*
 * Turns a stream of preference snapshots into a stream of Double values for one key, emitting one
 * value for each snapshot that arrives upstream.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DoubleDataFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Double
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // When a snapshot lacks the key, defaultValue is emitted, so collectors never receive
        // null.
        upstream.collect { preferences ->
            collector.emit(preferences[PreferencesKeys.doubleKey(key)] ?: defaultValue)
        }
    }
}
