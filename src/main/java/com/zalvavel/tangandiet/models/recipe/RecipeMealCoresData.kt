/*
 * Carries one meal's dishes for a plan day; every field defaults to null, so absent values stay
 * null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeMealCoresData(
    val planId: String? = null,
    val groupId: String? = null,
    val dayIndex: Int? = null,
    val date: String? = null,
    val mealType: String? = null,
    val dishes: List<RecipeMealCoreDish>? = null,
    val targetDayIndex: Int? = null,
    val targetMealType: String? = null,
    val targetDate: String? = null
)
