/*
 * Pairs a required leftovers flag with an optional ingredient-name list that defaults to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class LeftoverPantryRegisterRequest(
    val hasLeftovers: Boolean,
    val ingredients: List<String>? = null,
)
