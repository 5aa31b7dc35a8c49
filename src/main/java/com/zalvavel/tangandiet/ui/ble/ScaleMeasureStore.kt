/*
 * Keeps the last two committed measurement results in memory and persists a flag that a scale has
 * produced data. commit() shifts latest into previous, and clear() empties memory but leaves the
 * stored flag.
 */
package com.zalvavel.tangandiet.ui.ble

import com.zalvavel.tangandiet.manager.DataStoreManager

/** 最近测量缓存 */
object ScaleMeasureStore {
    private var latest: ScaleMeasureResult? = null
    private var previous: ScaleMeasureResult? = null

    /**
     * Stays true after clear() or a restart once any commit or markConnected has run.
     */
    fun hasConnectedBefore(): Boolean {
        return latest != null ||
            DataStoreManager.getData("has_scale_ble_data", false)
    }

    fun markConnected() {
        DataStoreManager.putData("has_scale_ble_data", true)
    }

    fun getLatest(): ScaleMeasureResult? = latest

    fun getPrevious(): ScaleMeasureResult? = previous

    fun commit(result: ScaleMeasureResult) {
        previous = latest
        latest = result
        markConnected()
    }

    fun clear() {
        latest = null
        previous = null
    }
}
