/*
 * Pairs a candidate dish with source and slot strings, all optional.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeCandidateItem(
    val dish: RecipeCandidateDish? = null,
    val source: String? = null,
    val slot: String? = null
)
