/*
 * Mirrors LunchPrepItemResult with roles swapped: a dinner dish selected, possibly replacing a
 * lunch dish.
 */
package com.zalvavel.tangandiet.models.recipe

data class PrepLastNightItemResult(
    val action: String? = null,
    val dinnerDishId: String? = null,
    val replacedLunchDishId: String? = null,
    val selectedDish: RecipeFoodItem? = null,
    val replacedLunchDish: RecipeFoodItem? = null
)
