/*
 * One titled text block of a recipe introduction; either field may be null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDetailIntroductionSection(
    val title: String? = null,
    val content: String? = null
)
