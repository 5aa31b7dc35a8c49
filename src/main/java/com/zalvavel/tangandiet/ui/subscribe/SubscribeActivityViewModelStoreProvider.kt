/*
 * Supplies the activity's view model store on demand, read at invocation time rather than
 * construction.
 */
package com.zalvavel.tangandiet.ui.subscribe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SubscribeActivityViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = this.activity.viewModelStore
}
