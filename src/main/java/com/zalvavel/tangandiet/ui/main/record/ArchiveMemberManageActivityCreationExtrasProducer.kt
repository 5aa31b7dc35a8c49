package com.zalvavel.tangandiet.ui.main.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ArchiveMemberManageActivityCreationExtrasProducer(
  private val extrasProducer: Function0<CreationExtras>?,
  private val activity: ComponentActivity,
) : Function0<CreationExtras> {
  /**
   * Extras from the caller take precedence; a null producer or a null result both fall back to the
   * activity's default extras.
   */
  public override fun invoke(): CreationExtras {
        val extrasProduce = extrasProducer?.invoke()
        return extrasProduce ?: activity.defaultViewModelCreationExtras
    }
}
