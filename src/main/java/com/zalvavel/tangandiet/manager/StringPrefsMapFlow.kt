/*
 * Views a Preferences flow as a nullable String flow for one key; each collect subscribes to the
 * source anew through StringPrefsMapCollector.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefsMapFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val default: String?
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(StringPrefsMapCollector(collector, key, default))
    }
}
