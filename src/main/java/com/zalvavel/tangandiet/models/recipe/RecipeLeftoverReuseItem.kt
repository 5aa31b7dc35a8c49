/*
 * Only lunchDishId is required; replacedDinnerDishId defaults to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeLeftoverReuseItem(
    val lunchDishId: String,
    val replacedDinnerDishId: String? = null
)
