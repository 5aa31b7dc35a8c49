/*
 * Resolves CreationExtras by calling the optional producer first, then asking the lazily obtained
 * owner for its default creation extras.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ExtrasProducer3(private val extrasProducer: (() -> CreationExtras)?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * A null producer triggers the owner lookup, and an owner that cannot supply defaults leaves
     * CreationExtras.Empty as the result.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerLazy.value.let {
        it as? HasDefaultViewModelProviderFactory
    }?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
