/*
 * Adapts a one-argument function into an Observer and passes each changed value straight to that
 * function.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    /**
     * The other object counts as equal only if it is both an Observer and a FunctionAdapter and
     * wraps an equal function. So two wrappers of one function match, and hashCode follows the
     * function to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        val thisFunction = this
        val thatFunction = other
        return if ((thatFunction !is Observer<*>) || (
                thatFunction !is FunctionAdapter)) {
            false
        } else {
            thisFunction.functionDelegate == thatFunction.functionDelegate
        }
    }

    override val functionDelegate: Function<*>
        get() {
            return function
        }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
