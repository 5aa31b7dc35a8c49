/*
 * Plan, action, day index and meal type have no defaults and must be given; every other field may
 * stay null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCandidatesRequest(
    val planId: String,
    val action: String,
    val dayIndex: Int,
    val mealType: String,
    val slot: String? = null,
    val category: String? = null,
    val excludeDishIds: List<String>? = null,
    val replacedDishId: String? = null,
    val limit: Int? = null,
    val highlightIngredient: String? = null
)
