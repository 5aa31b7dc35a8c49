/*
 * Wraps a lambda as a lifecycle Observer that forwards each value and compares by the wrapped
 * lambda.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class SubscribePanelControllerObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Equal delegates give equal wrappers, and hashCode matches, so equality-keyed lookups find
   * them.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
