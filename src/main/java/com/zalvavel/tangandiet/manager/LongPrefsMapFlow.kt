/*
 * Views a Preferences flow as a Long flow for one key; each collect subscribes to the source anew,
 * mapping through LongPrefsMapCollector.
 */
package com.zalvavel.tangandiet.manager

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LongPrefsMapFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val default: Long
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(LongPrefsMapCollector(collector, key, default))
    }
}
