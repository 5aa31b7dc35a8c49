/*
 * Wraps a lambda as a click listener; the clicked view is ignored.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.view.View

internal class SubscribeActivityBenefitClickListener2(private val onClick: () -> Unit) :
    View.OnClickListener {
  override fun onClick(view: View?) {
    onClick.invoke()
  }
}
