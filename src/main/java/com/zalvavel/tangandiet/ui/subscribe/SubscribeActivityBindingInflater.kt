/*
 * Inflates the subscribe screen's generated view binding from a layout inflater, packaged as a
 * reusable function object.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.view.LayoutInflater

import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding

internal object SubscribeActivityBindingInflater : (LayoutInflater) -> ActivitySubscribeBinding {
  override fun invoke(inflater: LayoutInflater): ActivitySubscribeBinding =
      ActivitySubscribeBinding.inflate(inflater)
}
