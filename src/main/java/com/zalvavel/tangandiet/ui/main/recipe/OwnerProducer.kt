/*
 * Casts whatever the wrapped producer returns to a ViewModelStoreOwner; any other result,
 * including null, fails the cast.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
