/*
 * Holds an ingredient's kind, name, preference and update time, each nullable.
 */
package com.zalvavel.tangandiet.models.recipe

data class FoodPreferenceIngredientItem(
    val kind: String? = null,
    val name: String? = null,
    val preference: String? = null,
    val updatedAt: String? = null,
)
