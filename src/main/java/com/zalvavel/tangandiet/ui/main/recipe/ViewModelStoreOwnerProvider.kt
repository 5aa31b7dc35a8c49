/*
 * Casts whatever the producer returns to ViewModelStoreOwner, and throws if that value is null or
 * not an owner.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
