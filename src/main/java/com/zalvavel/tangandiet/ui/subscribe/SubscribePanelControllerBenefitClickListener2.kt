/*
 * Forwards each click to the wrapped lambda without passing the clicked view.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.view.View

internal class SubscribePanelControllerBenefitClickListener2(private val onClick: () -> Unit) :
    View.OnClickListener {
  override fun onClick(view: View?) {
    onClick.invoke()
  }
}
