/*
 * Calls the wrapped producer afresh on each invocation to obtain the ViewModelStoreOwner.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
