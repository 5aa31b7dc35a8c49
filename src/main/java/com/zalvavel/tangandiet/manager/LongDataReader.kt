package com.zalvavel.tangandiet.manager

import kotlinx.coroutines.flow.first

internal class LongDataReader(
    private val default: Long,
    private val key: String
) {
    // Falls back to the default when the store is unavailable or reading fails.
    suspend operator fun invoke(): Long {
        return try {
            val store = DataStoreManager.ensureDataStoreAvailable() ?: return default
            val data = store.data ?: return default
            val flow = LongPrefsMapFlow(data, key, default)
            // first() takes the current snapshot and stops collecting, so the read returns instead
            // of waiting for later updates.
            flow.first()
        } catch (_: Exception) {
            default
        }
    }
}
