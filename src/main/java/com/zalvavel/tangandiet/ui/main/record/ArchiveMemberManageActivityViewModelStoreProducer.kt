package com.zalvavel.tangandiet.ui.main.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class ArchiveMemberManageActivityViewModelStoreProducer(
  private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
  /**
   * Read on each call; the store belongs to the activity and survives configuration changes.
   */
  public override fun invoke(): ViewModelStore = activity.viewModelStore
}
