/*
 * Turns a no-argument lambda into a click listener; the clicked view is discarded.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.view.View

/**
 * 权益行点击监听
 */
internal class SubscribePanelControllerBenefitClickListener1(private val onClick: () -> Unit) :
    View.OnClickListener {
  override fun onClick(view: View?) {
    onClick.invoke()
  }
}
