/*
 * Leftover chip with a display name and an optional kind.
 */
package com.zalvavel.tangandiet.ui.main.recipe

data class RecipeLeftoverChip(
    val name: String,
    val kind: String? = null,
)
