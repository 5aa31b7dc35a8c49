/*
 * Second store source that also returns the activity's own ViewModelStore, tying resolved view
 * models to the activity.
 */
package com.zalvavel.tangandiet.ui.main.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MessageDetailActivityStoreProviderSecond(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
