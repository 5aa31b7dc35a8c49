/*
 * Wraps a nullable-argument function as a LiveData Observer, passing each change straight to it.
 * Equality and hash come from the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class LiveDataObserverAdapter<T>(
    private val function: Function1<T?, Unit>
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
