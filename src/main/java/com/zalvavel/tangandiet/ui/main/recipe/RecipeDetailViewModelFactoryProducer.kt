/*
 * Produces the ViewModelProvider.Factory by reading the activity's default factory each time it is
 * invoked.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RecipeDetailViewModelFactoryProducer(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
