/*
 * Carries a count, candidate items, leftover pantry items, mode and highlight ingredient, each
 * optional.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCandidatesData(
    val total: Int? = null,
    val candidates: List<RecipeCandidateItem>? = null,
    val leftovers: List<LeftoverPantryItem>? = null,
    val mode: String? = null,
    val highlightIngredient: String? = null
)
