/*
 * Delivers a single LiveData value to the callback. It removes itself from the LiveData before the
 * callback runs.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserveOnceObserver(
    private val liveData: LiveData<Any?>,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        liveData.removeObserver(this)
        callback(value)
    }
}
