/*
 * Builds CreationExtras for a ViewModel request: it uses the explicit producer when present,
 * otherwise the defaults of the lazily resolved owner.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasProducer2(private val extrasProducer: (() -> CreationExtras)?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * The lazy owner is forced only if the producer is null, and an owner lacking
     * HasDefaultViewModelProviderFactory falls through to Empty.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerLazy.value.let {
        it as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
