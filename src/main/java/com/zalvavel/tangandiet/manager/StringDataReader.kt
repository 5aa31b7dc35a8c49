package com.zalvavel.tangandiet.manager

import kotlinx.coroutines.flow.first

internal class StringDataReader(
    private val default: String?,
    private val key: String
) {
    // Falls back to the default, or an empty string, when nothing can be read.
    suspend operator fun invoke(): String {
        return try {
            val store = DataStoreManager.ensureDataStoreAvailable() ?: return default ?: ""
            val data = store.data ?: return default ?: ""
            val flow = StringPrefsMapFlow(data, key, default)
            // The flow already applied the default, so null here means no value and a null
            // default. The empty string keeps the result non-null.
            flow.first() ?: default ?: ""
        } catch (_: Exception) {
            default ?: ""
        }
    }
}
