/*
 * Picker dialog for adding a dish. It reuses the candidate pick dialog unchanged and supplies only
 * its own title, default subtitle and confirm label resources.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.recipe.RecipeCandidatePickData

class RecipeAddDishDialog(
    context: Context,
    pickData: RecipeCandidatePickData,
) : RecipeCandidatePickDialog(context, pickData) {

    override val titleRes: Int = R.string.recipe_add_dish_title

    override val defaultSubtitleRes: Int = R.string.recipe_add_dish_subtitle

    override val confirmRes: Int = R.string.recipe_add_dish_confirm
}
