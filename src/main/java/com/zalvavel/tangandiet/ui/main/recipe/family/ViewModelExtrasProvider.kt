/*
 * Returns the CreationExtras for building a view model, using the given producer when present and
 * otherwise the activity's default extras.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
