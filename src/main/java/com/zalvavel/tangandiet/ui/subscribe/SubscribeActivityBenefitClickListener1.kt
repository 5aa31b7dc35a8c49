/*
 * Adapts a no-argument lambda to a click listener, ignoring the clicked view.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.view.View

/**
 * 权益行点击监听
 */
internal class SubscribeActivityBenefitClickListener1(private val onClick: () -> Unit) :
    View.OnClickListener {
  override fun onClick(view: View?) {
    onClick.invoke()
  }
}
