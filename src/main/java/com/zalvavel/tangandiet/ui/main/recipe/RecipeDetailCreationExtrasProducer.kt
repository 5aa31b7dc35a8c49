/*
 * Supplies ViewModel CreationExtras from the optional producer, or from the activity's defaults
 * otherwise.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RecipeDetailCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * The activity's defaults are used when there is no producer or when the producer returns
     * null.
     */
    override fun invoke(): CreationExtras = extrasProducer
        ?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
