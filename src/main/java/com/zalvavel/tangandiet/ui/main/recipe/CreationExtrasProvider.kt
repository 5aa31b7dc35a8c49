/*
 * Supplies the CreationExtras used when a ViewModel is created, trying up to three sources in a
 * fixed order.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

private class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit producer that returns non-null wins. Otherwise the extras come from the
        // owner's defaults if the owner offers a default factory, and otherwise from Empty.
        // Reading ownerDelegate.value resolves the lazy owner here.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?:
            CreationExtras.Empty
    }
}
