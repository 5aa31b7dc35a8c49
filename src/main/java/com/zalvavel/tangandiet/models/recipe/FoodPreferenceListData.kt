/*
 * Groups dish and ingredient preference items into two nullable lists, where null and empty stay
 * distinct.
 */
package com.zalvavel.tangandiet.models.recipe

data class FoodPreferenceListData(
    val dishes: List<FoodPreferenceDishItem>? = null,
    val ingredients: List<FoodPreferenceIngredientItem>? = null,
)
