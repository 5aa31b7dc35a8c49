/*
 * Shows the same candidate data with the candidate pick dialog's behavior and layout. It only
 * swaps in switch-dish strings for the title, the default subtitle and the confirm label.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.main.recipe.RecipeCandidatePickData

/** 换菜弹窗（样式复用 [RecipeCandidatePickDialog]）。 */
class RecipeSwitchDishDialog(
    context: Context,
    pickData: RecipeCandidatePickData,
) : RecipeCandidatePickDialog(context, pickData) {

    override val titleRes: Int = R.string.recipe_switch_title

    override val defaultSubtitleRes: Int = R.string.recipe_switch_subtitle

    override val confirmRes: Int = R.string.recipe_switch_confirm
}
