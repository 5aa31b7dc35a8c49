/*
 * Delivers a single LiveData value to a handler, then stops observing.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

private class ObserveOnceObserver(private val liveData: LiveData<Any>, private val handler: (Any) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any) {
        // Removing first means values dispatched during the handler no longer reach this observer.
        liveData.removeObserver(this)
        handler(value)
    }
}
