package com.zalvavel.tangandiet.ui.main.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class ArchiveMemberManageActivityDefaultFactoryProducer(
  private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
  /**
   * Hands out the activity's default ViewModel factory. Reads the factory on each call rather than
   * capturing it at construction.
   */
  public override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
