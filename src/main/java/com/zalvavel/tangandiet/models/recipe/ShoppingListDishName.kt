/*
 * Pairs a nullable dish name with a nullable count, both defaulting null.
 */
package com.zalvavel.tangandiet.models.recipe

data class ShoppingListDishName(
    val name: String? = null,
    val count: Int? = null
)
