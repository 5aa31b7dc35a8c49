/*
 * Delegates each invocation to the supplied producer, returning the owner it produces.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer3(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
