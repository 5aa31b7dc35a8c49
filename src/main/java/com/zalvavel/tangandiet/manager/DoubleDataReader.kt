/*
 * Reads one Double setting once and returns defaultValue if the store is unavailable, the key is
 * absent, or reading throws.
 */
package com.zalvavel.tangandiet.manager

import kotlinx.coroutines.flow.first

suspend internal fun getDoubleData(key: String, defaultValue: Double): Double {
    return try {
        DataStoreManager.ensureDataStoreAvailable()?.data?.let { dataFlow ->
            DoubleDataFlow(dataFlow, key, defaultValue).first()
        } ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
