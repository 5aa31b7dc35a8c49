/*
 * Describes one dish choice by string and drawable resource ids, plus its ordered tags.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RecipeAddDishOption(
    @StringRes val nameRes: Int,
    @StringRes val portionRes: Int,
    @DrawableRes val imageRes: Int,
    val tags: List<RecipeAddDishTag>
)
