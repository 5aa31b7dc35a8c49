/*
 * Describes one candidate dish; every field is nullable and defaults to null, so any may be
 * absent.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCandidateDish(
    val id: String? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val slot: String? = null,
    val category: String? = null,
    val portion: String? = null,
    val tags: List<RecipeFoodTag>? = null,
    val ingredients: RecipeDishIngredients? = null,
    val adjustment: String? = null
)
