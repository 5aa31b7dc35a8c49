/*
 * Groups the fields that describe the result of a dish selection into one value.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * them.
 */
data class RecipeSelectionData(
    val ok: Boolean? = null,
    val action: String? = null,
    val adjustmentId: String? = null,
    val canAdd: Boolean? = null,
    val dayIndex: Int? = null,
    val deduplicated: Boolean? = null,
    val mealType: String? = null,
    val planDate: String? = null,
    val planId: String? = null,
    val replacedDishId: String? = null,
    val selectedDish: RecipeFoodItem? = null,
    val updatedMeal: List<RecipeFoodItem>? = null
)
