/*
 * Second factory source that works the same way, returning the activity's default
 * ViewModelProvider.Factory each time it is invoked.
 */
package com.zalvavel.tangandiet.ui.main.message

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MessageDetailActivityFactoryProviderSecond(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
