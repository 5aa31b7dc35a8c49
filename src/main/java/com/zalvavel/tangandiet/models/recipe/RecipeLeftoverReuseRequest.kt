/*
 * The items list is required and non-null; planId may be left null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeLeftoverReuseRequest(
    val planId: String? = null,
    val items: List<RecipeLeftoverReuseItem>
)
