package com.zalvavel.tangandiet.ui.main.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class ArchiveMemberManageActivityViewModelStoreProducer(
  private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
  /**
   * Returns the activity's own store, so ViewModels created through it share the activity's scope.
   * Read on each call; the store belongs to the activity and survives configuration changes.
   */
  public override fun invoke(): ViewModelStore = activity.viewModelStore
}
