/*
 * Describes one nutrition entry by key, label and unit, with a count that defaults to zero.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewNutritionItem(
    val key: String? = null,
    val label: String? = null,
    val count: Int = 0,
    val unit: String? = null
)
