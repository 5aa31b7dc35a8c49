/*
 * Bundles the parameters of a dish selection into one value.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * action, dayIndex, mealType and selectedDishId must always be given; planId, slot and
 * replacedDishId default to null.
 */
data class RecipeSelectionRequest(
    val planId: String? = null,
    val action: String,
    val dayIndex: Int,
    val mealType: String,
    val slot: String? = null,
    val selectedDishId: String,
    val replacedDishId: String? = null
)
