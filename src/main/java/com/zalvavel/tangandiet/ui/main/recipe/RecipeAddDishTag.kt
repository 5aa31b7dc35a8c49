/*
 * Pairs a tag's string resource id with its display style.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.annotation.StringRes

data class RecipeAddDishTag(
    @StringRes val textRes: Int,
    val style: RecipeAddDishTagStyle
)
