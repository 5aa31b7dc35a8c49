/*
 * Returns the ViewModelStore of a lazily resolved owner, and the first call forces that owner's
 * resolution.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreFromOwner(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
