/*
 * Forwards every call to the wrapped producer and returns whatever owner it yields.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
