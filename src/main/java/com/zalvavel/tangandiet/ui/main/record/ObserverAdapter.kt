/*
 * Wraps a plain function as a LiveData Observer whose identity is the wrapped function.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter(private val function: (Any) -> Unit) : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) {
        function(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Two adapters around the same function compare equal, so a fresh wrapper matches an existing
     * one in equality-based lookups.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else false
    }

    /**
     * The hash comes from the same function, keeping it consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
