/*
 * Carries one candidate option with its meal, food and dialog views. On invocation it hands them,
 * with the received selection data (which may be null), to the fragment's selection-picked
 * handler.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData

internal class SwitchSelectionLambda(
    private val fragment: RecipeFragment,
    private val option: RecipeCandidateOption,
    private val meal: RecipeMealDisplay,
    private val titleView: TextView,
    private val iconView: ImageView,
    private val container: LinearLayout,
    private val mask: View,
    private val anchor: View,
    private val food: RecipeFoodDisplay,
) : (RecipeSelectionData?) -> Unit {
    override fun invoke(p1: RecipeSelectionData?) = fragment.onRecipeSelectionPicked(option, meal, titleView, iconView, container, mask, anchor, food, p1)
}
