/*
 * Produces the ViewModelStore by returning the activity's own store, read each time it is invoked.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class RecipeDetailViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
