/*
 * Immutable UI state for one recipe day: optional day, date and label, its meals, and display
 * flags.
 */
package com.zalvavel.tangandiet.ui.main.recipe

data class RecipeDayDisplay(
    val day: Int? = null,
    val date: String? = null,
    val dayTypeLabel: String? = null,
    val isRescueDay: Boolean = false,
    val meals: List<RecipeMealDisplay>,
    val mealsActionLocked: Boolean = false,
    val showPrepLastNight: Boolean = false,
    val showLunchLeftover: Boolean = false,
    val lazyMealType: String? = null
)
