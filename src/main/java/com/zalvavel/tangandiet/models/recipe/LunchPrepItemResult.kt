/*
 * Holds one lunch dish's prep outcome: the selected dish plus any dinner dish it replaced, each
 * optional.
 */
package com.zalvavel.tangandiet.models.recipe

data class LunchPrepItemResult(
    val action: String? = null,
    val lunchDishId: String? = null,
    val replacedDinnerDishId: String? = null,
    val selectedDish: RecipeFoodItem? = null,
    val replacedDinnerDish: RecipeFoodItem? = null
)
