/*
 * Adapts a lambda into a lifecycle Observer whose equality follows the wrapped lambda.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class SubscribeActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  override fun getFunctionDelegate(): Function<*> = this.function

  /**
   * Two adapters wrapping the same lambda compare equal, so registries keyed by equality treat
   * them as one observer.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter &&
        this.getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int = this.getFunctionDelegate().hashCode()
}
