/*
 * Holds a rate and meal counts that default to zero; the text fields default to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewExecution(
    val title: String? = null,
    val rate: Int = 0,
    val generatedMeals: Int = 0,
    val checkedMeals: Int = 0,
    val caption: String? = null,
)
