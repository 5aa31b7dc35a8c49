/*
 * Supplies view model creation extras for an activity.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class SubscribeActivityCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) : Function0<CreationExtras> {
  override fun invoke(): CreationExtras {
    // A missing producer, or one returning null, falls back to the activity's default extras.
    return this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
  }
}
