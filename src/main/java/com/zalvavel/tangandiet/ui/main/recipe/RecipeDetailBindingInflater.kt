/*
 * Exposes the recipe detail binding's inflate call as a function value, turning a LayoutInflater
 * into an inflated ActivityRecipeDetailBinding.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivityRecipeDetailBinding

internal object RecipeDetailBindingInflater : Function1<LayoutInflater, ActivityRecipeDetailBinding> {
    override fun invoke(inflater: LayoutInflater): ActivityRecipeDetailBinding {
        return ActivityRecipeDetailBinding.inflate(inflater)
    }
}
