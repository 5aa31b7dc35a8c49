/*
 * Routes a value to the DataStoreManager writer for its runtime type: Int, Long, String, Boolean,
 * Float or Double.
 */
package com.zalvavel.tangandiet.manager

suspend fun putData(key: String, value: Any?) {
    // Any other type, null included, throws IllegalArgumentException and nothing is written.
    when (value) {
        is Int -> DataStoreManager.putIntData(key, value)
        is Long -> DataStoreManager.putLongData(key, value)
        is String -> DataStoreManager.putStringData(key, value)
        is Boolean -> DataStoreManager.putBooleanData(key, value)
        is Float -> DataStoreManager.putFloatData(key, value)
        is Double -> DataStoreManager.putDoubleData(key, value)
        else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
    }
}
