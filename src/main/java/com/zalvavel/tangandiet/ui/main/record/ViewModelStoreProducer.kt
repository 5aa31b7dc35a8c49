package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Reading value resolves the owner once; later calls reuse that owner.
 */
public class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is resolved lazily on first access
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
