/*
 * Second CreationExtras source with the same rule: the producer's result comes first, and the
 * activity's default extras are the fallback.
 */
package com.zalvavel.tangandiet.ui.main.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MessageDetailActivityExtrasProviderSecond(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Uses the default extras both when no producer exists and when it returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
