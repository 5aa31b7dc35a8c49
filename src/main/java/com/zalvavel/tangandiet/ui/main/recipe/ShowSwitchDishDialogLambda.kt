/*
 * Captures the label, dish, meal, selection state, candidate options and dialog views when
 * created. When invoked, it forwards all of them, together with the picked candidate (which may be
 * null), to the fragment's candidate-picked handler. It holds no state beyond these captured
 * values.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class ShowSwitchDishDialogLambda(
    private val fragment: RecipeFragment,
    private val label: String,
    private val food: RecipeFoodDisplay,
    private val meal: RecipeMealDisplay,
    private val selected: Boolean,
    private val options: List<RecipeCandidateOption>,
    private val titleView: TextView,
    private val iconView: ImageView,
    private val container: LinearLayout,
    private val mask: View,
    private val anchor: View,
) : (RecipeCandidatePickData?) -> Unit {
    override fun invoke(p1: RecipeCandidatePickData?) = fragment.onSwitchDishCandidatePicked(label, food, meal, selected, options, titleView, iconView, container, mask, anchor, p1)
}
