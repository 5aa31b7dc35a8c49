/*
 * Returns the activity's ViewModelStore on each call, so view models resolved through it are
 * scoped to that activity.
 */
package com.zalvavel.tangandiet.ui.main.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MessageDetailActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
