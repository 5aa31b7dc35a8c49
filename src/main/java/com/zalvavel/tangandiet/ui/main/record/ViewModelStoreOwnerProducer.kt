/*
 * Forwards to the wrapped owner producer on every call and adds no caching of its own.
 */
package com.zalvavel.tangandiet.ui.main.record

import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
