package com.zalvavel.tangandiet.models.recipe

/**
 * Carries both ids of RecipeLeftoverReuseItem, all nullable, plus an action and selected dish.
 */
data class RecipeLeftoverReuseItemResult(
    val action: String? = null,
    val lunchDishId: String? = null,
    val replacedDinnerDishId: String? = null,
    val selectedDish: RecipeFoodItem? = null
)
