/*
 * Hands the first value it receives to the callback, then stops observing the LiveData.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class RecipeDetailObserveOnceObserver internal constructor(
    private val liveData: LiveData<Any?>,
    private val callback: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Detaching before the callback keeps a value set inside the callback from reaching this
        // observer.
        liveData.removeObserver(this)
        callback(value)
    }
}
