/*
 * Carries a plan day's last-night prep result: per-dish outcomes, the updated meal, an add flag
 * and day-close data, all nullable.
 */
package com.zalvavel.tangandiet.models.recipe

data class PrepLastNightData(
    val planId: String? = null,
    val planDate: String? = null,
    val dayIndex: Int? = null,
    val targetDate: String? = null,
    val sourceDate: String? = null,
    val items: List<PrepLastNightItemResult>? = null,
    val updatedMeal: List<RecipeFoodItem>? = null,
    val canAdd: Boolean? = null,
    val dayClose: RecipeDayCloseData? = null
)
