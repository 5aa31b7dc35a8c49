/*
 * Lazily supplies the activity's default view model factory, read only when the function is
 * invoked.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SubscribeActivityViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = this.activity.defaultViewModelProviderFactory
}
