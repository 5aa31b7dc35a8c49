/*
 * Holds one meal slot's dishes and its lock and add flags, all nullable.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealSlot(
    val name: String? = null,
    val mealType: String? = null,
    val dishes: List<RecipeFoodItem>? = null,
    val locked: Boolean? = null,
    val canAdd: Boolean? = null
)
