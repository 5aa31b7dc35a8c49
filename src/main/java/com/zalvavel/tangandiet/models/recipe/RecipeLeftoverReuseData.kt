/*
 * All five fields are nullable with null defaults, so a partial result still constructs.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeLeftoverReuseData(
    val planId: String? = null,
    val planDate: String? = null,
    val items: List<RecipeLeftoverReuseItemResult>? = null,
    val updatedMeal: List<RecipeFoodItem>? = null,
    val canAdd: Boolean? = null
)
