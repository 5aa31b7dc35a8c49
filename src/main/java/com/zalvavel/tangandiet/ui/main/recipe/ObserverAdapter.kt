/*
 * Wraps a function as a LiveData observer and exposes that function as its delegate. Equality and
 * hash code follow the wrapped function, so a second adapter built from the same function instance
 * matches this one when observers are looked up or removed.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: Any?) = function(value)

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
