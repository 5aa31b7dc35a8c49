/*
 * Returns the activity's default view model factory each time it is invoked, read from the
 * activity.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider.Factory

private class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> Factory {

    override fun invoke(): Factory = activity.defaultViewModelProviderFactory
}
