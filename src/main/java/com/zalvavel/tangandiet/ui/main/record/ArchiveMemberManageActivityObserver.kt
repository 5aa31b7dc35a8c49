/*
 * Observer that hands each value to a wrapped function, with equality tied to that function.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.Observer

internal class ArchiveMemberManageActivityObserver(
  private val function: Function1<Any, Unit>,
) : Observer<Any> {
  public override fun onChanged(value: Any) {
        function(value)
    }

  // Observers wrapping the same function are treated as equal.
  public override fun equals(other: Any?): Boolean =
        other is ArchiveMemberManageActivityObserver && function == other.function

  /**
   * Hashes the wrapped function, matching equals so equal observers hash alike.
   */
  public override fun hashCode(): Int = function.hashCode()
}
