/*
 * Bundles plan id, dates and day index with prep results, updated meal items, an add flag and
 * day-close data, all nullable.
 */
package com.zalvavel.tangandiet.models.recipe

data class LunchPrepData(
    val planId: String? = null,
    val planDate: String? = null,
    val dayIndex: Int? = null,
    val targetDate: String? = null,
    val items: List<LunchPrepItemResult>? = null,
    val updatedMeal: List<RecipeFoodItem>? = null,
    val canAdd: Boolean? = null,
    val dayClose: RecipeDayCloseData? = null,
)
