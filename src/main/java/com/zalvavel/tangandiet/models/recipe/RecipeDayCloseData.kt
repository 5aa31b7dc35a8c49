/*
 * Nullable day-close state: feature flag, today's meal lock, day index and early leftover window.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeDayCloseData(
    val featureEnabled: Boolean? = null,
    val todayMealsLocked: Boolean? = null,
    val todayDayIndex: Int? = null,
    val earlyLeftover: EarlyLeftoverWindow? = null,
)
