/*
 * Returns the activity's ViewModelStore, where view models created for it are kept.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
