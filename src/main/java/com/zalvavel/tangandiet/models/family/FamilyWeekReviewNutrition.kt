/*
 * Holds an optional title and a nullable list of nutrition items that defaults to empty.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewNutrition(
    val title: String? = null,
    val items: List<FamilyWeekReviewNutritionItem>? = emptyList()
)
