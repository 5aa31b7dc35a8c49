/*
 * Pairs an optional category label with the list of foods grouped under it.
 */
package com.zalvavel.tangandiet.ui.main.recipe

internal data class CategoryBucket(
    val label: String?,
    val foods: List<RecipeFoodDisplay>,
)
