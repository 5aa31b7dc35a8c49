/*
 * Gives the ViewModelStore of the owner held in the Lazy, and resolves that owner on the first
 * call.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreFromOwner2(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
