/*
 * Two compile-time string constants name the preference kinds, dish and ingredient.
 */
package com.zalvavel.tangandiet.models.recipe

object FoodPreferenceKind {
    const val DISH = "dish"
    const val INGREDIENT = "ingredient"
}
