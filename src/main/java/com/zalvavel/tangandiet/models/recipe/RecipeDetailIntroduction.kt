/*
 * Holds a recipe's introduction as optional sections and optional color strings.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDetailIntroduction(
    val sections: List<RecipeDetailIntroductionSection>? = null,
    val colors: List<String>? = null
)
