/*
 * Bundles an optional title, a list of RecipeDayPlan entries and string notes, each nullable and
 * null by default.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeProtocolPlan(
    val title: String? = null,
    val days: List<RecipeDayPlan>? = null,
    val notes: List<String>? = null
)
