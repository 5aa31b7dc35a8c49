/*
 * Fetches the owner's ViewModelStore through the Lazy, so the owner is created only when a store
 * is first needed.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreFromOwner3(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
