/*
 * Groups a pantry date and two flags with yesterday's ingredients, leftovers and ignored
 * ingredient names; all fields default to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class LeftoverPantryData(
    val pantryDate: String? = null,
    val registered: Boolean? = null,
    val askLeftover: Boolean? = null,
    val yesterdayIngredients: List<LeftoverPantryItem>? = null,
    val leftovers: List<LeftoverPantryItem>? = null,
    val ignoredIngredients: List<String>? = null,
)
